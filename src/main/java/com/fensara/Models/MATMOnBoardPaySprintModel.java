package com.fensara.Models;

public class MATMOnBoardPaySprintModel {
}
