package talnefen.knittingbuddy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
