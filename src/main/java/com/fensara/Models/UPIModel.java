/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.fensara.Models;

public class UPIModel {
}
