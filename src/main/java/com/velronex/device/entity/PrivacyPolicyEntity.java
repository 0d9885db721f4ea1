/*
 * Carries a privacy policy as HTML text plus a long hash value. It only stores both and computes
 * nothing.
 */
package com.velronex.device.entity;

/**
 * Privacy policy entity.
 */
public class PrivacyPolicyEntity {
  /**
   * Hash item.
   */
  private long hash;
  /**
   * Html item.
   */
  private String html;

  public long getHash() {
    return hash;
  }

  public String getHtml() {
    return html;
  }

  public void setHash(long hash) {
    this.hash = hash;
  }

  public void setHtml(String html) {
    this.html = html;
  }
}
