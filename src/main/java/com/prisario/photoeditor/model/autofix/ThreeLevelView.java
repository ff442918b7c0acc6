package com.prisario.photoeditor.model.autofix;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Colour temperature (the adjust row's last button), GPUImage's white balance shader with its
 * setTemperature scale: progress 50 is 5000 K (no change), each step 40 K; below 50 cools, above
 * warms.
 */
public final class ThreeLevelView extends ProgressFilter {

    public ThreeLevelView() {
        super(GPUImageWhiteBalanceFilter.WHITE_BALANCE_FRAGMENT_SHADER, "temperature", 50);
    }

    @Override
    float value(int progress) {
        float kelvin = 5000 + (progress - 50) * 40;
        return kelvin < 5000 ? 0.0004f * (kelvin - 5000) : 0.00006f * (kelvin - 5000);
    }
}
