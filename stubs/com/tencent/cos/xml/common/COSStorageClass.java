// Stand-in for the COS SDK's storage classes (sent as the x-cos-storage-class header).
package com.tencent.cos.xml.common;

public enum COSStorageClass {
    MAZ_STANDARD
}
