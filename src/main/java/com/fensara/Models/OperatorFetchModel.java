package com.fensara.Models;

public class OperatorFetchModel {
}
