package me.saket.cascade;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int cascade_ic_arrow_left = 0x7f070096;
    public static int cascade_ic_arrow_right = 0x7f070097;
    public static int cascade_ic_round_arrow_left_32 = 0x7f070098;
    public static int cascade_ic_round_arrow_right_24 = 0x7f070099;
  }

  public static final class id {
    private id() {}

    public static int cascade_primary_menu_presenter = 0x7f08006d;
  }
}
