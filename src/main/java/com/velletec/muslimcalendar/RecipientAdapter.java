package com.velletec.muslimcalendar;

import android.accounts.Account;
import android.content.Context;

import com.android.ex.chips.BaseRecipientAdapter;

/**
 * Recipient suggestions for the chips widget. Every account passed in reaches the base adapter
 * with its type replaced.
 */
public class RecipientAdapter extends BaseRecipientAdapter {

    public RecipientAdapter(Context context) {
        super(context);
    }

    /**
     * Passes the account on with its type replaced by "unknown"; a null account is ignored.
     */
    @Override
    public void setAccount(Account account) {
        if (account != null) {
            super.setAccount(new Account(account.name, "unknown"));
        }
    }
}
