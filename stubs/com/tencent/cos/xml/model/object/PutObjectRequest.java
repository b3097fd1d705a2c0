// Stand-in for the COS SDK's upload request: a local file to put at bucket/cosPath.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.common.COSStorageClass;
import com.tencent.cos.xml.model.CosXmlRequest;

public class PutObjectRequest extends CosXmlRequest {
    private final String srcPath;
    private COSStorageClass storageClass;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        super(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setStroageClass(COSStorageClass storageClass) {
        this.storageClass = storageClass;
    }

    public COSStorageClass getStorageClass() {
        return storageClass;
    }
}
