package com.fensara.Models;

public class ViewUserModel {
}
