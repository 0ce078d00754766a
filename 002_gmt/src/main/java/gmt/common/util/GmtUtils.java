package gmt.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

/**
 * Bit strings here are '0'/'1' text, 8 bits a byte, most significant bit first. A bit string whose
 * length is not a multiple of 8 is zero-filled on the right to the next byte.
 */
public class GmtUtils {

	/**
	 * value in width bits, zero-padded on the left. Only the low width bits are kept, so a
	 * negative value gives its two's complement.
	 */
	public static String IntToBinaryString(long value, int width) {
		if (width < 64) {
			value &= (1L << width) - 1;
		}
		String bits = Long.toBinaryString(value);
		StringBuilder sb = new StringBuilder(width);
		for (int i = bits.length(); i < width; i++) {
			sb.append('0');
		}
		return sb.append(bits).toString();
	}

	public static int BinaryToInteger(String bits) {
		return (int) Long.parseLong(bits, 2);
	}

	public static byte[] binaryStringToByteArray(String bits) {
		byte[] bytes = new byte[(bits.length() + 7) / 8];
		for (int i = 0; i < bits.length(); i++) {
			if (bits.charAt(i) == '1') {
				bytes[i / 8] |= 0x80 >>> (i % 8);
			}
		}
		return bytes;
	}

	public static String byteArrayToBinaryString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 8);
		for (byte b : bytes) {
			sb.append(IntToBinaryString(b & 0xFF, 8));
		}
		return sb.toString();
	}

	public static String encodeBase64(String bits) {
		return Base64.getEncoder().encodeToString(binaryStringToByteArray(bits));
	}

	public static String decodeBase64(String text) {
		return byteArrayToBinaryString(Base64.getDecoder().decode(text));
	}

	/**
	 * CRC-16/CCITT-FALSE (polynomial 0x1021, start 0xFFFF) as 16 bits. With binary true the input
	 * is a bit string, otherwise its characters are taken as bytes.
	 */
	public static String makeCRC16_CCITT(String data, boolean binary) {
		byte[] bytes = binary ? binaryStringToByteArray(data) : data.getBytes();
		int crc = 0xFFFF;
		for (byte b : bytes) {
			crc ^= (b & 0xFF) << 8;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return IntToBinaryString(crc & 0xFFFF, 16);
	}

	/**
	 * Appends eccBytes Reed-Solomon parity bytes (GF(256) of QR codes) to the bits.
	 */
	public static String encodingECC(String bits, int eccBytes) {
		byte[] data = binaryStringToByteArray(bits);
		int[] codeword = new int[data.length + eccBytes];
		for (int i = 0; i < data.length; i++) {
			codeword[i] = data[i] & 0xFF;
		}
		new ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256).encode(codeword, eccBytes);
		return byteArrayToBinaryString(toBytes(codeword));
	}

	/**
	 * Corrects up to eccBytes/2 wrong bytes of bits, whose last eccBytes bytes are the parity.
	 * Returns [corrected bits, 0], or [the input, 1] when it cannot be corrected.
	 */
	public static List<Object> decodingECC(String bits, int eccBytes) {
		List<Object> result = new ArrayList<Object>();
		byte[] data = binaryStringToByteArray(bits);
		int[] codeword = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			codeword[i] = data[i] & 0xFF;
		}
		try {
			new ReedSolomonDecoder(GenericGF.QR_CODE_FIELD_256).decode(codeword, eccBytes);
			result.add(byteArrayToBinaryString(toBytes(codeword)));
			result.add(0);
		} catch (ReedSolomonException | IllegalArgumentException e) {
			result.add(bits);
			result.add(1);
		}
		return result;
	}

	private static byte[] toBytes(int[] values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			bytes[i] = (byte) values[i];
		}
		return bytes;
	}

	/**
	 * Packet checksum: XOR of the characters after a leading '$', as two upper-case hex digits.
	 */
	public static String makeCRC(String text) {
		int crc = 0;
		for (int i = text.startsWith("$") ? 1 : 0; i < text.length(); i++) {
			crc ^= text.charAt(i);
		}
		return String.format("%02X", crc & 0xFF);
	}

	/**
	 * Compares makeCRC of the text before the last separator with the two characters after it.
	 */
	public static boolean checkCRC(String packet, String separator) {
		int pos = packet.lastIndexOf(separator);
		if (pos < 0 || packet.length() < pos + separator.length() + 2) {
			return false;
		}
		String crc = packet.substring(pos + separator.length(), pos + separator.length() + 2);
		return makeCRC(packet.substring(0, pos)).equals(crc);
	}

	public static int strToIntDef(String text, int def) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static String getStatckTrace(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
