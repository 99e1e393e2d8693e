package com.fensara.Activity;

/** The dashboard of the other user types (distributors): the same balance, with their own tiles. */
public class MainActivityDistributor extends MainActivity {

    @Override
    protected void addTiles() {
        addTile("Reports", ReportActivity.class);
    }
}
