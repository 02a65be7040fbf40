/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.pririren.yunyue.business.values;

public class FinishBen {
}
