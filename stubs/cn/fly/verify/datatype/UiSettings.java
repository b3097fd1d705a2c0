// Stand-in for FlyVerify's UiSettings: the look of the one-tap page, which the stand-in does not show (setters change nothing).
package cn.fly.verify.datatype;

public class UiSettings {

    public static class Builder {
        public Builder setNavHidden(boolean value) { return this; }
        public Builder setLogoHidden(boolean value) { return this; }
        public Builder setFullScreen(boolean value) { return this; }
        public Builder setAgreementTextStart(String value) { return this; }
        public Builder setAgreementCmccText(String value) { return this; }
        public Builder setAgreementCuccText(String value) { return this; }
        public Builder setAgreementCtccText(String value) { return this; }
        public Builder setAgreementTextAnd1(String value) { return this; }
        public Builder setAgreementTextAnd2(String value) { return this; }
        public Builder setAgreementTextEnd(String value) { return this; }
        public Builder setAgreementHidden(boolean value) { return this; }
        public Builder setAgreementAlignParentRight(boolean value) { return this; }
        public Builder setCusAgreementNameId1(String value) { return this; }
        public Builder setCusAgreementUrl1(String value) { return this; }
        public Builder setCusAgreementNameId2(String value) { return this; }
        public Builder setCusAgreementUrl2(String value) { return this; }
        public Builder setAgreementOffsetY(int value) { return this; }
        public Builder setAgreementBaseTextColorId(int value) { return this; }
        public Builder setSwitchAccText(String value) { return this; }
        public Builder setCheckboxImgId(int value) { return this; }
        public Builder setSwitchAccOffsetY(int value) { return this; }
        public Builder setSwitchAccTextSize(int value) { return this; }
        public Builder setSwitchAccColorId(int value) { return this; }
        public Builder setAgreementColorId(int value) { return this; }
        public Builder setCusAgreementColor1(int value) { return this; }
        public Builder setCusAgreementColor2(int value) { return this; }
        public Builder setLoginBtnTextId(String value) { return this; }
        public Builder setLoginBtnTextSize(int value) { return this; }
        public Builder setLoginBtnImgId(int value) { return this; }
        public Builder setLoginBtnHeight(int value) { return this; }
        public Builder setLoginBtnOffsetY(int value) { return this; }
        public Builder setNumberOffsetY(int value) { return this; }
        public Builder setNumberBold(boolean value) { return this; }
        public Builder setNumberColorId(int value) { return this; }
        public Builder setNumberSizeId(int value) { return this; }
        public Builder setSloganOffsetY(int value) { return this; }
        public Builder setSloganTextSize(int value) { return this; }
        public Builder setSloganHidden(boolean value) { return this; }
        public Builder setTranslateAnim(boolean value) { return this; }
        public Builder setZoomAnim(boolean value) { return this; }
        public Builder setFadeAnim(boolean value) { return this; }

        /**
         * Gives an empty settings object, keeping none of the values chained above; FlyVerify's
         * builder carries them to its one-tap page.
         */
        public UiSettings build() {
            return new UiSettings();
        }
    }
}
