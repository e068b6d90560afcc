package com.ixravel.payment.savedcards.adapter;

/** The row holder type that SavedEditCardsAdapter$ViewHolderData_ViewBinding names; nothing creates it. */
public class SavedEditCardsAdapter$ViewHolderData {
}
