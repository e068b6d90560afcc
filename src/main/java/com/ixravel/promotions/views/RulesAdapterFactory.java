/*
 * A Kotlin no-argument function that builds a new RulesAdapter with an empty rules array on each
 * call; the shared INSTANCE initialises a lazy adapter.
 */
package com.ixravel.promotions.views;

import adapters.RulesAdapter;

import com.ixravel.solosdk.api.models.objects.PromotionRules;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RulesAdapterFactory extends Lambda implements Function0 {
	public static final RulesAdapterFactory INSTANCE = new RulesAdapterFactory();

	public RulesAdapterFactory() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return new RulesAdapter(new PromotionRules[0]);
	}
}
