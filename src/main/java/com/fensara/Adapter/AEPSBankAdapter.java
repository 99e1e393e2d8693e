package com.fensara.Adapter;

import android.content.Context;

import com.fensara.Activity.AEPSDEMO;
import com.fensara.Models.AEPSBankInstantPay;

import java.util.ArrayList;

/** The banks of AEPSDEMO's bank dialog; a tap picks the bank (its IIN is the bank id) and closes the dialog. */
public class AEPSBankAdapter extends BankSearchAdapter<AEPSBankInstantPay.Datum> {

    public AEPSBankAdapter(ArrayList<AEPSBankInstantPay.Datum> bankList, Context context) {
        super(bankList, context);
    }

    @Override
    String name(AEPSBankInstantPay.Datum bank) {
        return bank.getName();
    }

    @Override
    void pick(AEPSBankInstantPay.Datum bank) {
        AEPSDEMO.mAepsSelectedBankID = bank.getIin();
        AEPSDEMO.mAepsSelectedBank = bank.getName();
        AEPSDEMO.tv_selectBank.setText(bank.getName());
        AEPSDEMO.dialog.dismiss();
    }
}
