package velvitro.reader.holds.model.status;

import es.velvitro.nswales.R;

public enum HoldStatus {
  WAITING("waiting"),
  INFORMED("informed"),
  DOWNLOADED("downloaded"),
  EXPIRED("expired"),
  CANCELED("canceled");

  /**
   * Lowercase key used by toString and matched case-insensitively in fromString.
   */
  private final String status;

  /**
   * Private constructor
   *
   * @param status String value to be used as key for the enum
   */
  HoldStatus(String status) {
    this.status = status;
  }

  /**
   * Gets the actual value of the enum
   *
   * @return string of status value
   */
  @Override
  public String toString() {
    return status;
  }

  /**
   * Gets the string resource id related to the status
   *
   * @return int with the resource id
   */
  public int getStringRes() {
    switch (this) {
      case WAITING:
        return R.string.STRING_HOLD_STATUS_WAITING;
      case INFORMED:
        return R.string.STRING_HOLD_STATUS_INFORMED;
      case DOWNLOADED:
        return R.string.STRING_HOLD_STATUS_DOWNLOADED;
      case EXPIRED:
        return R.string.STRING_HOLD_STATUS_EXPIRED;
      case CANCELED:
        return R.string.STRING_HOLD_STATUS_CANCELED;
      default:
        // All constants are handled above, so this branch only returns the WAITING text as a
        // fallback.
        return R.string.STRING_HOLD_STATUS_WAITING;
    }
  }

  /**
   * Converts an string into the status enum value
   *
   * @param status Source
   * @return HoldStatus Object
   */
  public static HoldStatus fromString(String status) {
    for (HoldStatus value : HoldStatus.values()) {
      if (value.toString().equalsIgnoreCase(status)) {
        return value;
      }
    }

    // Unknown text falls back to WAITING instead of throwing. A null argument never matches
    // because equalsIgnoreCase(null) is false.
    return WAITING;
  }
}
