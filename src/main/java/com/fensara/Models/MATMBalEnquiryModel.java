package com.fensara.Models;

public class MATMBalEnquiryModel {
}
