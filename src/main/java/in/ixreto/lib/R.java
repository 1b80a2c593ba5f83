package in.ixreto.lib;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int error = 2131230943;

        private drawable() {
        }
    }

    public static final class id {
        public static final int container = 2131362034;
        public static final int errorImage = 2131362120;
        public static final int errorLayout = 2131362121;
        public static final int errorView = 2131362122;
        public static final int progressBar = 2131362423;
        public static final int webview = 2131362820;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_payment_webview = 2131558444;

        private layout() {
        }
    }

    public static final class string {
        public static final int error_images = 2131951779;
        public static final int error_message = 2131951780;

        private string() {
        }
    }

    public static final class xml {
        public static final int pg_file_paths = 2132148229;

        private xml() {
        }
    }
}
