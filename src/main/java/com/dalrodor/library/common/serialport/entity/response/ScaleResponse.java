package com.dalrodor.library.common.serialport.entity.response;

/**
 *
 * This custom serial port response is used to response ScaleResponse.
 *
 */
public class ScaleResponse extends BaseSerialResponse {
	/** decimal place */
	private int decimalPoint;
	/** the unit of weight */
	private int unit;
	/** weight value */
	private int weight;
	/** scale state */
	private int scaleState;
	/** calibration step */
	private int calibrationStep;
	/**
	 * Constructor
	 *
	 */
	public ScaleResponse() {
		// Seven zero bytes match the length that the byte[] constructor reads.
		super(new byte[7]);

	}

	/**
	 * Constructor
	 *
	 * @param bs returned command
	 */
	public ScaleResponse(byte[] bs) {
		super(bs);
		// The low nibble is the decimal places and the high nibble the unit, for example 0x21
		// gives unit 2 and 1 decimal place.
		decimalPoint = (bs[0] & 0x0f);
		unit = (bs[0] & 0xf0) >> 4;
		// This is a big-endian 32-bit weight; a first byte of 0x80 or more makes it negative.
		weight = ((bs[1] & 0xff) << 24) + ((bs[2] & 0xff) << 16) + ((bs[3] & 0xff) << 8) + (bs[4] & 0xff);
		scaleState = bs[5] & 0xff;
		calibrationStep = bs[6] & 0xff;
	}

	/**
	 * Get the value of calibrationStep.
	 *
	 * @return the value of calibrationStep
	 */
	public int getCalibrationStep() {
		return calibrationStep;
	}

	/**
	 * Get the value of decimalPoint.
	 *
	 * @return the value of decimalPoint
	 */
	public int getDecimalPoint() {
		return decimalPoint;
	}

	/**
	 * Get the value of scaleState.
	 *
	 * @return the value of scaleState
	 */
	public int getScaleState() {
		return scaleState;
	}

	/**
	 * Get the value of unit.
	 *
	 * @return the value of unit
	 */
	public int getUnit() {
		return unit;
	}

	/**
	 * Get the value of weight.
	 *
	 * @return the value of weight
	 */
	public int getWeight() {
		return weight;
	}

}
