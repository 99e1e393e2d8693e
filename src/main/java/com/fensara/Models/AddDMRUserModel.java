package com.fensara.Models;

public class AddDMRUserModel {
}
