// Stand-in for camera-scan's AnalyzeResult: what an analyzer found in a frame.
package com.king.camera.scan;

public class AnalyzeResult<T> {

    private final T result;

    public AnalyzeResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
