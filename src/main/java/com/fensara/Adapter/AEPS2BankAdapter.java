package com.fensara.Adapter;

import android.content.Context;

import com.fensara.Activity.AEPSActivity2;
import com.fensara.Models.AEPS2BankList;

import java.util.ArrayList;

/** The banks of AEPSActivity2's bank dialog; a tap picks the bank (its IIN is the bank id) and closes the dialog. */
public class AEPS2BankAdapter extends BankSearchAdapter<AEPS2BankList.Banklist.Datum> {

    public AEPS2BankAdapter(ArrayList<AEPS2BankList.Banklist.Datum> bankList, Context context) {
        super(bankList, context);
    }

    @Override
    String name(AEPS2BankList.Banklist.Datum bank) {
        return bank.getBankName();
    }

    @Override
    void pick(AEPS2BankList.Banklist.Datum bank) {
        AEPSActivity2.mAepsSelectedBankID = bank.getIinno();
        AEPSActivity2.mAepsSelectedBank = bank.getBankName();
        AEPSActivity2.tv_selectBank.setText(bank.getBankName());
        AEPSActivity2.dialog.dismiss();
    }
}
