package com.braveren.nativeExtension;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int icon=0x7f020000;
    }
    public static final class id {
        public static int ScanButton=0x7f060002;
        public static int cameraPreview=0x7f060000;
        public static int scanText=0x7f060001;
    }
    public static final class layout {
        public static int campreview=0x7f030000;
    }
    public static final class raw {
        public static int debugger=0x7f040000;
    }
    public static final class string {
        public static int app_name=0x7f050001;
        public static int hello=0x7f050000;
        public static int lbl1=0x7f050002;
        public static int lbl2=0x7f050003;
    }
}
