package com.fensara.Models;

public class UserAccountsModel {
}
