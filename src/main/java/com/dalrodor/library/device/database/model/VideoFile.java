/*
 * Value holder for one video entry: an id plus three string references, named file, hls and dash,
 * with getters and setters only.
 */
package com.dalrodor.library.device.database.model;

public class VideoFile {

  private Long id;
  private String file;
  private String hls;
  private String dash;

  /**
   * Arguments go in the order id, file, hls, dash; the no-argument constructor leaves every field
   * null.
   */
  public VideoFile(Long id, String file, String hls, String dash) {
    this.id = id;
    this.file = file;
    this.hls = hls;
    this.dash = dash;
  }

  public VideoFile() {
  }

  public String getDash() {
    return dash;
  }

  public String getFile() {
    return file;
  }

  public String getHls() {
    return hls;
  }

  public Long getId() {
    return id;
  }

  public void setDash(String dash) {
    this.dash = dash;
  }

  public void setFile(String file) {
    this.file = file;
  }

  public void setHls(String hls) {
    this.hls = hls;
  }

  public void setId(Long id) {
    this.id = id;
  }
}
