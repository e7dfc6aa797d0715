/*
 * Writes a country chosen in the picker into the phone-change dialog's area-code and city views; a
 * cancelled pick leaves both unchanged.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.LoginListener;

class ModifyCountryCallback implements LoginListener {
    ModifyCountryCallback(PhoneChangeDialog dialog) {

        this.owner=dialog;
    }

    final PhoneChangeDialog owner;

    @Override
    public void onResult(String countryNumber, String countryName) {

        owner.areaText.setText(countryNumber);
        owner.cityText.setText(countryName);
    }

    @Override
    public void onCancel() {

    }
}
