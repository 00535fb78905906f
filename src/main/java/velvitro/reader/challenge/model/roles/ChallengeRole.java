/*
 * Two role filters used as keys in the presenters' filter maps; each constant stores its name as a
 * string.
 */
package velvitro.reader.challenge.model.roles;

public enum ChallengeRole {
  MANAGER("MANAGER"),
  OWN("OWN");

  private final String status;

  ChallengeRole(String status) {
    this.status = status;
  }
}
