/*
 * Copies a country picked in the country picker into the phone-binding form's dial-code and
 * country-name views; cancelling the picker changes nothing.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.LoginListener;

class BindCountryCallback implements LoginListener {


    BindCountryCallback(BindPhoneController controller) {
        this.owner=controller;
    }
    final BindPhoneController owner;
    @Override
    public void onResult(String countryNumber, String countryName) {

        owner.countryCodeView.setText(countryNumber);
        owner.countryNameView.setText(countryName);
    }


    @Override
    public void onCancel() {

    }
}
