/*
 * Groups static fields typed as the app's generated Android resource classes, so each resource
 * kind can be reached through this one short class name.
 */
package com.taldetor.android;

public class S {
    public static com.taldetor.android.photo.funnycamskids.R.array array;
    public static com.taldetor.android.photo.funnycamskids.R.attr attr;
    public static com.taldetor.android.photo.funnycamskids.R.drawable drawable;
    public static com.taldetor.android.photo.funnycamskids.R.id id;
    public static com.taldetor.android.photo.funnycamskids.R.layout layout;
    public static com.taldetor.android.photo.funnycamskids.R.string string;
}
