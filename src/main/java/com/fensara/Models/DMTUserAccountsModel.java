package com.fensara.Models;

public class DMTUserAccountsModel {
}
