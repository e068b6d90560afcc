package bindingutils;

import android.view.View;
import butterknife.internal.Utils;

/** The hand-written view bindings' lookups; ButterKnife's own Utils does the work. */
public final class ButterKnifeUtils {
    private ButterKnifeUtils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
