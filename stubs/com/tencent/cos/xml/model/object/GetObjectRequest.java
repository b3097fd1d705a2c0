// Stand-in for the COS SDK's download request: bucket/cosPath (optionally a byte range) into a local file.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class GetObjectRequest extends CosXmlRequest {
    private final String savePath;
    private String range;

    public GetObjectRequest(String bucket, String cosPath, String savePath) {
        super(bucket, cosPath);
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setRange(long start, long end) {
        range = "bytes=" + start + "-" + end;
    }

    /** The Range header value, or null for the whole object. */
    public String getRange() {
        return range;
    }

    /** The stand-in does not check the download's MD5. */
    public void setNeedMD5(boolean needMD5) {
    }
}
