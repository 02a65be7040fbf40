/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.pririren.yunyue.newvalue;

public class NewApplyRefreshValue {
}
