/*
 * Plain holder for PDF417 segment metadata, which Pdf417Reader attaches to a Result when the
 * decoder returns one. Every field is public and has a setter; isLastSegment is the only getter,
 * so other values are read straight from the fields.
 */
package pdf417;

public final class Pdf417ResultMetadata {

  /**
   * 序列索引
   */
  public int segmentIndex;

  /**
   * 文件编号
   */
  public String fileId;

  public int[] optionalData;

  /**
   * 是否是最后一个段
   */
  public boolean lastSegment;

  /**
   * 段的数量
   */
  public int segmentCount = -1;

  public String sender;

  public String addressee;

  public String fileName;

  /**
   * Like segmentCount, fileSize, timestamp and checksum start at -1 and keep it until their setter
   * runs, so -1 marks a value never set.
   */
  public long fileSize = -1;

  public long timestamp = -1;
  public int checksum = -1;

  public void setSegmentIndex(int segmentIndex) {
    this.segmentIndex = segmentIndex;
  }

  public void setFileId(String fileId) {
    this.fileId = fileId;
  }

  /**
   * The setter is deprecated, yet optionalData remains a public field that can be written
   * directly.
   */
  @Deprecated
  public void setOptionalData(int[] optionalData) {
    this.optionalData = optionalData;
  }

  public boolean isLastSegment() {
    return lastSegment;
  }
  public void setLastSegment(boolean lastSegment) {
    this.lastSegment = lastSegment;
  }

  public void setSegmentCount(int segmentCount) {
    this.segmentCount = segmentCount;
  }

  public void setSender(String sender) {
    this.sender = sender;
  }

  public void setAddressee(String addressee) {
    this.addressee = addressee;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  public void setChecksum(int checksum) {
    this.checksum = checksum;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
