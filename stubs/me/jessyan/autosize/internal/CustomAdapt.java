// Stand-in for AndroidAutoSize's CustomAdapt: an activity's design size (nothing rescales by it here).
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
