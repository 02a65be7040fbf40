/*
 * Declares LabelContactListAdapter as an empty class with no members.
 */
package com.pririren.yunyue.adapter;

public class LabelContactListAdapter {}
