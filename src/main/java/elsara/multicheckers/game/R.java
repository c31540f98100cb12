package elsara.multicheckers.game;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_background_color = 2130771968;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher = 2130837504;

        private drawable() {
        }
    }

    public static final class style {
        public static int AppTheme = 2130968576;

        private style() {
        }
    }

    public static final class string {
        public static int app_name = 2130903040;

        private string() {
        }
    }
}
