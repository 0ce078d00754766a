package gmt.stddecoder.type;

/**
 * Kind of an STD record, carried by DbVO.
 */
public enum GmtSTDType {
}
