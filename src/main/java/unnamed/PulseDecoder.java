/*
 * Recovers a byte packet from 16-bit audio samples in which data is carried by the widths of
 * alternating positive and negative half waves, with widths counted in samples at 44100 Hz. decode
 * calls demodulate through decodeMode once for each mode from 0 to 5 and keeps the first result
 * whose trailing CRC-8 byte matches. Modes 0 to 2 time successive half waves and read a long one
 * as a flipped bit; modes 3 to 5 first mark edges or peaks in a per-sample map and then rebuild a
 * bit grid from the preamble. The hasPreamble family and hasEndPulse are separate checks built on
 * the same pulse-measuring helpers. All tuning values are public static fields shared by every
 * call, and the debug switch and tag are static state that setDebug writes and log reads.
 */
package unnamed;

import android.util.Log;

public final class PulseDecoder {
	/**
	 * Read by log; setDebug is the only method here that writes either field.
	 */
	private static boolean debugEnabled = false;
	private static String debugTag = new String ();

	/**
	 * Widths in samples: a base pulse is 11, a full pulse 22, the search window 88 and halfBase 5
	 * after integer division; limPulse counts marks when locating the preamble in demodulate, and
	 * pktBytes * 8 = 1336 caps the bits read there.
	 */
	public static int baseSpan = 11, pulseSpan = baseSpan * 2, windowSpan = pulseSpan * 4, halfBase = baseSpan / 2, maxSpan = pulseSpan * 32, limPulse = 10, pktBytes = 167;
	public static float limT = (float) 1.4;
	/**
	 * About 1.4 s of audio at 44100 samples per second; for long inputs demodulate searches only
	 * the last limSamples samples.
	 */
	public static int limSamples = (int) (limT * 44100);
	/**
	 * Absolute floor that the filtered power must also exceed before demodulate accepts a signal
	 * onset.
	 */
	public static int limReg0 = 1607500;

	// CRC-8 with polynomial 0x07
	private static byte checksum(byte[] data, int len) {
		// Starts from 0, shifts most significant bit first and applies no final XOR, so the CRC
		// over a message followed by its own CRC byte is 0, which decode relies on; len 0 gives 0.
		byte crc = 0;

		for (int i = 0; i < len; i++) {
			byte extract = data[i];
			crc ^= extract;
			
			for (int t = 0; t < 8; t++) {
				// crc is sign-extended to int here, but masking with 0x80 still isolates its top
				// bit.
				if ((crc & 0x80) > 0) {
					crc = (byte) ((byte) (crc << 1) ^ 0x07);
				} else {
					crc = (byte) (crc << 1);
				}
				
			}
			
		}
		
		return crc;
		
	}
	
	// scales the amplitude and clamps it to [5000, 20000]
	private static int fixAmp(int amp, double factor) {
		// Gives a floor relative to a neighbouring peak: 30000 * 0.2 gives 6000, 10000 * 0.2 =
		// 2000 is raised to 5000, and 65535 * 0.5 is capped at 20000.
		int scaled = (int) (amp * factor);
		
		if (scaled >= 20000) {
			scaled = 20000;
		} else if (scaled < 5000) {
			scaled = 5000;
		}
		
		return scaled;
		
	}

	/**
	 * Searches for a run of more than 16 pulses of base width.
	 * @return start of the run, or -1
	 */
	public static int findBegin(short[] src, int pos, int lim) {
		// prior alternates so each step measures one half wave: the distance to the next sample
		// above +ampDec or below -ampDec, with ampDec taken from the 88 samples ahead.
		boolean prior = true;
		int mark = 0;
		int cpHold = 0;
		int delta;

		for (; pos < lim - windowSpan; pos += delta) {
			int ampDec = mediateAmp(src, pos, windowSpan + pos);
			delta = measurePulse(src, pos, windowSpan + pos, ampDec, prior);

			if (prior) {
				prior = false;
			} else {
				prior = true;
			}

			// A half wave counts when its width is within 3 of baseSpan, 8 to 14 samples; mark
			// holds where the run began and is returned on the 17th match in a row.
			int dfw = baseSpan - delta;
			if (dfw < 0) {
				dfw = -dfw;
			}

			if (dfw < 4) {
				if (++cpHold > 16) {
					return mark;
				}
				if (1 == cpHold) {
					mark = pos;
				}
			} else {
				// Any other width, including 0 when the first sample already lies past the
				// threshold, restarts the run.
				mark = 0;
				cpHold = 0;
			}
		}

		return -1;
	}

	// position of the steepest rise followed by positive samples
	private static int findRisingEdge(short[] src, int pos, int lim, int width) {
		// Reads up to src[lim + 3], so callers need four samples past lim. Only a strictly larger
		// rise replaces the best one, so the earliest of equal rises wins; lim is returned when no
		// window qualifies.
		int maxRise = 0;
		int edge = lim;

		for (; pos < lim - width; pos++) {
			if (src[pos + width - 1] > 500 && src[pos + width - 1] - src[pos] > maxRise && src[pos + width] > 0
					&& src[pos + width + 1] > 0 && src[pos + width + 2] > 0 && src[pos + width + 3] > 0
					&& src[pos + width + 4] > 0) {
				maxRise = src[pos + width - 1] - src[pos];
				edge = pos;
			}
		}

		return edge;
	}

	private static int measurePulse(short[] src, int pos, int lim, int ampDec, boolean rising) {
		// Returns 0 when src[pos] already lies past the threshold and lim - pos when nothing in
		// [pos, lim) does.
		int t = pos;
		while (t < lim) {

			if (rising) {
				if (src[t] > ampDec) {
					return t - pos;
				}
			} else {
				if (src[t] < ampDec * (-1)) {
					return t - pos;
				}
			}

			t++;
		}

		return lim - pos;
	}

	// length of one full cycle, measured to the edge after the sign change
	private static int measureCycle(short[] src, int pos, int lim, boolean dim) {
		int span;

		if (dim) {
			// With dim set, the scan first needs five negative samples in a row to enter the
			// negative half and then five positive ones; end = t - 5 is the last sample before
			// that positive run.
			int t = pos;
			int hold = 0;
			int end;

			while (true) {
				if (t >= lim) {
					end = lim;
					break;
				}

				if (dim) {
					if (src[t] < 0) {
						if (++hold > 4) {
							dim = !dim;
							hold = 0;
						}
					} else {
						hold = 0;
					}
				} else if (src[t] > 0) {
					if (++hold > 4) {
						end = t - 5;
						break;
					}
				} else {
					hold = 0;
				}

				t++;
			}

			// When no such pair of runs ends before lim, the whole range is returned without the
			// +2 adjustment.
			if (lim == end) {
				return lim - pos;
			}

			// span runs to the steepest falling edge before end; if none qualifies,
			// findFallingEdge returns end itself.
			span = findFallingEdge(src, pos, end, 3) - pos;
		} else {
			// Mirror of the branch above: a positive run first, then a negative one, measured to a
			// rising edge.
			int t = pos;
			int hold = 0;
			int end;

			while (true) {
				if (t >= lim) {
					end = lim;
					break;
				}

				if (!dim) {
					if (src[t] > 0) {
						if (++hold > 4) {
							dim = !dim;
							hold = 0;
						}
					} else {
						hold = 0;
					}
				} else if (src[t] < 0) {
					if (++hold > 4) {
						end = t - 5;
						break;
					}
				} else {
					hold = 0;
				}

				t++;
			}

			if (lim == end) {
				return lim - pos;
			}

			span = findRisingEdge(src, pos, end, 3) - pos;
		}

		// An edge position is the start of a 3-sample window, so adding 2 moves the result to its
		// last sample, the first one past the 500 level.
		span += 2;
		return span;
	}

	/**
	 * Tries every demodulation mode until one yields a packet with a valid checksum.
	 * @return number of bytes written to out, or 0
	 */
	public static int decode(short[] samples, int length, byte[] out) {
		int res = 0;

		for (int mode = 0; mode < 6; mode++) {
			// out is zeroed before each mode so bytes past the returned length never hold an
			// earlier mode's data.
			for (int t = 0; t < out.length; t++) {
				out[t] = 0;
			}

			int len = decodeMode(samples, length, out, mode);
			// decodeMode already compares the last byte with the CRC of the rest; the CRC over all
			// len bytes is 0 in exactly that case, so this repeats the same test.
			if (len > 0 && checksum(out, len) == 0) {
				return len;
			}
		}

		return res;
	}

	public static int decodeMode(short[] samples, int length, byte[] out, int mode) {
		// count starts at zero and demodulate leaves it there when it returns null, so a null
		// chars is never read below.
		int[] count = new int[3];
		char[] chars = demodulate(samples, length, mode, 1, 1, count);
		int len;

		// A result longer than out is rejected outright rather than truncated.
		if (out.length < count[0]) {
			len = 0;
		} else {
			len = count[0];
			if (len >= 1) {
				for (int t = 0; t < len; t++) {
					// Masking with 0xff drops the sign-extended high bits that chars from modes 0
					// to 2 carry for bytes of 0x80 and above.
					out[t] = (byte) (chars[t] & 0xff);
				}

				// last byte carries the checksum of the preceding ones
				if (checksum(out, len - 1) != out[len - 1]) {
					len = 0;
				}

				return len;
			}
			len = 0;
		}

		return len;
	}

	public static void log(String msg) {
		if (debugEnabled) {
			Log.d(debugTag, msg);
		}
	}

	public static void setDebug(String string, boolean enable) {
	
		// Enabling calls string.length(), so string must not be null there; an empty string
		// selects a fixed default tag.
		if (enable) {
			debugEnabled = true;
			if (string.length() < 1) {
				debugTag = "gd-seed";
			} else {
				debugTag = string;
			}
		} else {
			debugEnabled = false;
			debugTag = string;
		}

	}

	// shifts the samples so that the middle of min and max lies at zero
	public static void removeDCZone(short[] src, int pos, int lim) {
		// min and max start at 0, so the range always includes zero: a window of only positive
		// samples from 1000 to 3000 gets mid 1500, not 2000.
		short min = 0;
		short max = 0;

		for (int t = pos; t < lim; t++) {

			if (src[t] > max) {
				max = src[t];
			} else if (src[t] < min) {
				min = src[t];
			}

		}

		int mid = (min + max) / 2;

		for (int x = pos; x < lim; x++) {
			src[x] -= mid;
		}

	}

	public static boolean hasPreamble(short[] sample, int pos, int lim) {
		// Once findBegin finds a run of base-width half waves, the loop keeps stepping alternate
		// half waves: widths 7 to 14 continue, 15 to 26 report a preamble, and widths below 7 or
		// above 26 send the search back to findBegin from the current position. A width of 0
		// leaves res in place but flips ls.
		boolean has = false, ls = true;
		int delta = 0, res = pos, cp = 0, ampDec = 0;

		while (res < lim - windowSpan) {

			if (cp == 0) {
				res = findBegin(sample, res, lim);
				if (res < 0) {
					return has;
				}
				log("Detect Begin....");
				cp = 1;
			}

			ampDec = mediateAmp(sample, res, windowSpan + res);
			delta = measurePulse(sample, res, windowSpan + res, ampDec, ls);

			if (ls) {
				ls = false;
			} else {
				ls = true;
			}

			if (delta >= 1) {
				if (delta < baseSpan - 4) {
					cp = 0;
				} else if (delta >= baseSpan + 4) {
					// a pulse of double width ends the preamble
					if (delta < pulseSpan + 5) {
						return true;
					}
					cp = 0;
				}
			}

			res = res + delta;

		}

		return has;

	}

	/**
	 * Band-pass filters the signal, locates the carrier and demodulates it.
	 * @param count receives the number of decoded bytes in its first element
	 * @return decoded bytes, one per char, or null
	 */
	public static char[] demodulate(short[] samples, int length, int mode, int reserved, int reservedExtra, int[] count) {
		char[] cs = new char[200];
		// limT + 0.2 s of samples, which is 70559 once the float limT is widened to double and the
		// product truncated.
		int keep = (int) ((limT + 0.2) * 44100.0);
		short[] tail;

		// only the tail of the recording is used
		if (length > keep) {
			// Working on a copy leaves the caller's samples untouched, although the onset step and
			// mode 5 write into tail.
			int offset = length - keep;
			tail = new short[keep];
			for (int t = 0; t < keep; t++) {
				tail[t] = samples[t + offset];
			}
			length = keep;
		} else {
			tail = new short[length];
			for (int t = 0; t < length; t++) {
				tail[t] = samples[t];
			}
		}

		// bin marks detected edges or peaks per sample as 1 or 2, bits holds the rebuilt grid, and
		// extract holds one entry per decoded bit; its 1600 entries fill at most the 200 chars of
		// cs.
		byte[] bits = new byte[length];
		byte[] bin = new byte[length];
		byte[] extract = new byte[1600];

		for (int t = 0; t < 200; t++) {
			cs[t] = '\0';
		}

		int[] diff = new int[length];
		double[] filtered = new double[length];
		double[] power = new double[length];
		// At least 100 samples of history are kept ahead of start, so the filter taps at k - 4 and
		// the noise window stay inside tail.
		int start = 100;

		// For long inputs only the last limSamples samples are searched, and everything before
		// them serves as filter history.
		if (length > limSamples + 100) {
			start = length - limSamples;
		}

		// The noise floor is the mean filtered power over the 440 samples from start + 700 to
		// start + 1140, skipping the first 700 after the filter starts from zero state.
		int noiseSpan = baseSpan * 4 * 10;
		double noise = 0.0;
		int noiseEnd = start + 700 + noiseSpan;

		// the signal starts where the filtered power rises well above the noise floor
		for (int k = start + 4; k < length; k++) {
			// Fourth-order recursive filter with input taps at k, k - 2 and k - 4 and feedback on
			// the last four outputs; outputs before start + 4 stay at their initial 0.
			filtered[k] = 5.02414229943037e-05 * tail[k] - 0.000100482845988607 * tail[k - 2]
					+ 5.02414229943037e-05 * tail[k - 4] - (-3.81946184925032 * filtered[k - 1]
					+ 5.62701536633424 * filtered[k - 2] - 3.7811746503032 * filtered[k - 3] + 0.980052508206337 * filtered[k - 4]);
			power[k] = filtered[k] * filtered[k];

			if (k == noiseEnd) {
				for (int t = start + 700; t < k; t++) {
					noise += power[t];
				}
				noise /= (double) noiseSpan;
			}

			// Onset needs power above both 40 times the noise mean and limReg0; if no sample
			// qualifies, start keeps its earlier value and decoding proceeds from there.
			if (k > noiseEnd && !(power[k] <= 40.0 * noise) && !(power[k] <= limReg0)) {
				for (int t = k - 5; t < k; t++) {
					tail[t] = 0;
				}
				start = k;
				break;
			}
		}

		// Any mode other than 0, 1 or 2 takes this branch; only 3, 4 and 5 fill bin, so any other
		// value continues with an empty edge map.
		if (mode != 0 && mode != 1 && mode != 2) {
			if (mode == 5) {

				// it sharply fix Data Stamp by normalization.

				for (int k = start; k < length; k++) {
					// Every sample becomes full scale, with 0 counted as positive, so sample()
					// below can match exact extremes.
					if (tail[k] >= 0) {
						tail[k] = 32767;
					} else {
						tail[k] = -32768;
					}
				}

				for (int k = start + 1; k < length - 1; k++) {
					// These bounds keep sample()'s reads of k - 1 to k + 1, plus k + 2 for lim 4,
					// inside tail; single-sample spikes are removed before two-sample ones.
					sample(tail, k, 3);
				}

				for (int k = start + 1; k < length - 2; k++) {
					sample(tail, k, 4);
				}

				for (int k = start; k < length; k++) {

					// Rising steps are marked 1 and falling steps 2; after a mark the next 5
					// samples are skipped so one edge is not marked twice.
					if (tail[k] > tail[k - 1]) {
						bin[k] = 0x01;
						k = k + halfBase - 1;
					} else if (tail[k - 1] > tail[k]) {
						bin[k] = 0x02;
						k = k + halfBase - 1;
					}
				}

			} else if (mode == 4) {

				// Mode 4 looks for sample peaks of at least 5000: pk searches up to 16 samples
				// ahead and pk2 up to 27, each starting halfBase past k.
				PeakFinder pk = new PeakFinder();
				PeakFinder pk2 = new PeakFinder();
				int mark = 0;

				for (int k = start; k < length - baseSpan * 10; k++) {

					// k advances 3 samples before each search, on top of the loop's own increment.
					k = k + baseSpan / 3;
					pk.locatePeakShort(tail, k, (int) (baseSpan * 1.5));
					pk2.locatePeakShort(tail, k, (int) (baseSpan * 2.5));

					int nearOffset = pk.peakOffset;
					int farOffset = pk2.peakOffset;
					int nearValue = pk.peakValue;
					int farValue = pk2.peakValue;

					// pk2 found nothing within 27 samples, so the chain of peaks ends here.
					if (farOffset == 0)
						break;

					if (nearOffset == farOffset) {
						k = k + nearOffset;
						// Accepted peaks are marked alternately 1 and 2, so the recovery below
						// sees them as alternating edge types.
						if (mark == 1) {
							bin[k] = 0x02;
							mark = 2;
						} else {
							bin[k] = 0x01;
							mark = 1;
						}
					} else if (nearOffset > 0) {
						// A nearer peak that differs from the farther one is skipped when it is
						// below 20000 and below fixAmp of the far peak or of the previous sample;
						// a far peak of 30000 gives a floor of 6000, so a near peak of 5500 is
						// passed over.
						if (nearValue < 20000 && (nearValue < fixAmp(farValue, 0.2) || nearValue < fixAmp(tail[k - 1], 0.2))) {
							k = k + farOffset;
							if (mark == 1) {
								bin[k] = 0x02;
								mark = 2;
							} else {
								bin[k] = 0x01;
								mark = 1;
							}
						} else {
							k = k + nearOffset;
							if (mark == 1) {
								bin[k] = 0x02;
								mark = 2;
							} else {
								bin[k] = 0x01;
								mark = 1;
							}
						}
					} else if (farOffset > 0) {
						k = k + farOffset;
						if (mark == 1) {
							bin[k] = 0x02;
							mark = 2;
						} else {
							bin[k] = 0x01;
							mark = 1;
						}
					}
				}

			} else if (mode == 3) {

				// diff is the absolute slope between neighbouring samples, held as int because it
				// can reach 65535; mode 3 runs the same peak chain on it without the 3-sample
				// pre-advance, with floors of 0.3 of the far peak and 0.5 of the previous slope.
				for (int t = 1; t < length; t++) {
					diff[t] = Math.abs(tail[t] - tail[t - 1]);
				}

				PeakFinder pk = new PeakFinder();
				PeakFinder pk2 = new PeakFinder();
				int mark = 0;

				for (int k = start; k < length - baseSpan * 10; k++) {

					pk.locatePeak(diff, k, (int) (baseSpan * 1.5));
					pk2.locatePeak(diff, k, (int) (baseSpan * 2.5));

					int nearOffset = pk.peakOffset;
					int farOffset = pk2.peakOffset;
					int nearValue = pk.peakValue;
					int farValue = pk2.peakValue;

					if (farOffset == 0)
						break;

					if (nearOffset == farOffset) {
						k = k + nearOffset;
						if (mark == 1) {
							bin[k] = 0x02;
							mark = 2;
						} else {
							bin[k] = 0x01;
							mark = 1;
						}
					} else if (nearOffset > 0) {
						if (nearValue < 20000 && (nearValue < fixAmp(farValue, 0.3) || nearValue < fixAmp(diff[k - 1], 0.5))) {
							k = k + farOffset;
							if (mark == 1) {
								bin[k] = 0x02;
								mark = 2;
							} else {
								bin[k] = 0x01;
								mark = 1;
							}
						} else {
							k = k + nearOffset;
							if (mark == 1) {
								bin[k] = 0x02;
								mark = 2;
							} else {
								bin[k] = 0x01;
								mark = 1;
							}
						}
					} else if (farOffset > 0) {
						k = k + farOffset;
						if (mark == 1) {
							bin[k] = 0x02;
							mark = 2;
						} else {
							bin[k] = 0x01;
							mark = 1;
						}
					}
				}
			}

			// Moves start to the 11th 0x01 mark; if fewer exist, start falls back to the first
			// one, or to 0 when bin holds no 0x01.
			int rpp = 0, cp = 0;

			while (true) {
				if (start >= length) {
					start = cp;
					break;
				}

				if (bin[start] == 0x01)
					rpp++;

				if (rpp == 1 && cp == 0) {
					cp = start;
				} else if (rpp == limPulse + 1) {
					int baseSpanFix = (start - cp) / limPulse;
					break;
				}

				start++;
			}

			// The grid assumes a full pulse of 22 samples: a gap of 27.5 or more to the next mark
			// ends the preamble, and dfl + backkm sums from 27.5 to 38.5 or from 38.5 to 55 are
			// repaired by inserting a mark at rpc + dfl / 2.
			int base = pulseSpan;
			int baseEnd = pulseSpan;
			bits[start] = 0x01;

			int flag = 1;
			int rpc = start;

			// repair missing edges in the preamble until the first long gap
			for (int k = start + 1; k < length - windowSpan; k++) {

				if (bin[k] != 0) {

					// dfl is the distance from the last reference mark rpc, forkm the next mark at
					// least halfBase past k within 88 samples, and backkm the gap to it.
					int dfl = k - rpc;
					int scanFrom = halfBase + k;
					int forkm;

					for (forkm = halfBase + k; forkm < windowSpan + k && bin[forkm] == 0; forkm++) {
					}

					int backkm = forkm - k;

					if (backkm >= base * 1.25) {
						if (dfl < base * 0.75) {
							if (flag == 1) {
								bits[k] = 0x02;
								bits[k + dfl] = 0x01;
								break;
							}
							if (flag == 2) {
								bits[k] = 0x01;
								bits[k + dfl] = 0x02;
							}
							break;
						}

						if (flag == 1) {
							bits[rpc + dfl / 2] = 0x02;
							bits[k] = 0x01;
							break;
						}
						if (flag == 2) {
							bits[rpc + dfl / 2] = 0x01;
							bits[k] = 0x02;
						}
						break;
					}

					if (!(dfl + backkm < base * 1.25)) {
						if (dfl + backkm >= base * 1.25 && dfl + backkm < base * 1.75) {

							// Example: rpc 100, k 122 and a next mark at 133 give dfl 22 and
							// backkm 11, a sum of 33; dfl is not shorter, so bits[111] and
							// bits[122] are set and the scan resumes at 133 with rpc 122.
							if (dfl >= backkm) {
								if (flag == 1) {
									bits[rpc + dfl / 2] = 0x02;
									bits[k] = 0x01;
								} else if (flag == 2) {
									bits[rpc + dfl / 2] = 0x01;
									bits[k] = 0x02;
								}
							} else if (flag == 1) {
								// Here no mark is inserted; k takes the value opposite flag and
								// flag flips, so later marks use the swapped pair.
								bits[k] = 0x02;
								flag = 2;
							} else if (flag == 2) {
								bits[k] = 0x01;
								flag = 1;
							}

							forkm--;
							rpc = k;
							k = forkm;
							continue;
						}

						if (dfl + backkm >= base * 1.75 && dfl + backkm < base * 2.5) {

							if (flag == 1) {
								bits[rpc + dfl / 2] = 0x02;
								bits[k] = 0x01;
							} else if (flag == 2) {
								bits[rpc + dfl / 2] = 0x01;
								bits[k] = 0x02;
							}

							forkm--;
							rpc = k;
							k = forkm;
							continue;
						}

						if (dfl + backkm >= base * 2.5) {
							if (dfl < base * 0.75) {
								if (flag == 1) {
									bits[k] = 0x02;
									bits[k + dfl] = 0x01;
									break;
								}
								if (flag == 2) {
									bits[k] = 0x01;
									bits[k + dfl] = 0x02;
								}
								break;
							}

							if (dfl < base * 1.25) {
								if (flag == 1) {
									bits[rpc + dfl / 2] = 0x02;
									bits[k] = 0x01;
									break;
								}
								if (flag == 2) {
									bits[rpc + dfl / 2] = 0x01;
									bits[k] = 0x02;
								}
							}
						}
						break;
					}

					// Both gaps together stay under 27.5 samples: k gets the value opposite flag,
					// forkm gets flag, and scanning resumes at forkm.
					if (flag == 1) {
						bits[k] = 0x02;
						bits[forkm] = 0x01;
					} else if (flag == 2) {
						bits[k] = 0x01;
						bits[forkm] = 0x02;
					}

					k = forkm;
					rpc = forkm;
				}
			}

			// find the end of the preamble and the reference polarity
			int pos = start + 1;
			// Each step moves start to the current mark so dfl measures from the previous mark;
			// once both gaps reach 27.5 samples, bend is the first mark after the preamble, level
			// is its grid value, and polarity is 1 when bend is a falling mark and 2 otherwise.
			int polarity;
			byte level;
			int bend;

			while (true) {
				if (pos >= length - windowSpan) {
					// Running out of marks leaves bend and level at 0, so the read below starts at
					// sample 1 and matches every unmarked grid sample.
					polarity = 2;
					level = 0;
					bend = 0;
					break;
				}

				if (bin[pos] != 0) {
					int dfl = pos - start;
					int scanFrom = halfBase + pos;

					for (bend = halfBase + pos; bend < windowSpan + pos && bin[bend] == 0; bend++) {
					}

					if (dfl + (bend - pos) >= baseEnd * 1.25) {
						level = bits[bend];
						if (bin[bend] == 0x02) {
							polarity = 1;
							break;
						}
						polarity = 2;
						break;
					}

					bend--;
					start = pos;
					pos = bend;
				}

				pos++;
			}

			int bit = 0;

			for (int i = bend + 1; i < length; i++) {
				// Each grid sample at the reference level yields one bit: 0 when its mark equals
				// polarity, 1 for any other mark or none; the next 5 samples are skipped, and
				// reading stops at 1336 bits.
				if (bits[i] == level) {
					if (bin[i] == polarity) {
						if (bit < 1600) {
							extract[bit] = 0x00;
							bit++;
							if (bit == pktBytes * 8)
								break;
						}
					} else if (bit < 1600) {
						extract[bit] = 0x01;
						bit++;
						if (bit == pktBytes * 8)
							break;
					}
					i = i + halfBase - 1;
				}
			}

			int dbyte = 0;
			// Bits are packed most significant first and a trailing partial byte is dropped, so at
			// most 167 bytes land in cs.
			int bitCount = bit / 8 * 8;
			int cursor = 0x80;
			int bytes = 0;

			for (int k = 0; k < bitCount; k++) {
				if (cursor == 0x80) {
					bytes++;
				}

				if (extract[k] > 0) {
					cs[dbyte] |= cursor;
				}

				cursor >>= 1;

				if (cursor == 0) {
					cursor = 0x80;
					dbyte++;
				}
			}

			count[0] = bytes;
			return cs;
		}

		// Modes 0 to 2 time half waves directly: mode 0 with measureCycle over 176 samples, mode 2
		// on a DC-centred 44-sample copy, and mode 1 against two thirds of the current half wave's
		// peak within 88 samples.
		int hold = 0;
		boolean dim = true;
		short[] window = new short[44];
		int delta;

		// wait for a stable run of base width pulses
		for (; start < tail.length - windowSpan * 2; start += delta) {
			if (mode == 0) {
				delta = measureCycle(tail, start, windowSpan * 2 + start, dim);
			} else if (mode == 2) {
				System.arraycopy(tail, start, window, 0, window.length);
				removeDCZone(window, 0, window.length);
				int ampDec = mediateAmp(window, 0, window.length);
				delta = measurePulse(window, 0, window.length, ampDec, dim);
			} else {
				delta = measurePulseToEnd(tail, start, pulseThreshold(tail, start, windowSpan, false), dim);
			}

			if (dim) {
				dim = false;
			} else {
				dim = true;
			}

			// Six widths in a row within 4 of baseSpan, 7 to 15 samples, end the search.
			int dfw = delta - baseSpan;
			if (dfw < 0) {
				dfw = -dfw;
			}

			if (dfw < 5) {
				hold++;
			} else {
				hold = 0;
			}

			if (hold > 5) {
				break;
			}
		}

		// The search can also run out with hold exactly 5, which still goes on to decoding; below
		// that the result is null and count stays 0.
		if (hold < 5) {
			cs = null;
		} else {
			cs = new char[1024];
			// A width of 33 or more ends decoding, and widths above 16 count as long.
			int span = baseSpan;
			int maxPulse = span * 3;
			int longPulse = span + span / 2;
			int synced = 0;
			int dbyte = 0;
			int half = 0;
			byte cur = 0;
			int dbit = 0;
			// The break above skips start += delta, so start still points at the last matched half
			// wave, and phase = !dim measures it again with the polarity used for it.
			boolean phase = !dim;
			int value = 0;
			int step;

			// a long pulse flips the bit value, two short pulses keep it
			for (; start < tail.length - maxPulse * 2; start += step) {
				if (mode == 0) {
					step = measureCycle(tail, start, maxPulse * 2 + start, phase);
				} else if (mode == 2) {
					System.arraycopy(tail, start, window, 0, window.length);
					removeDCZone(window, 0, window.length);
					int ampDec = mediateAmp(window, 0, window.length);
					step = measurePulse(window, 0, window.length, ampDec, phase);
				} else {
					step = measurePulseToEnd(tail, start, pulseThreshold(tail, start, maxPulse, mode == 2), phase);
				}

				if (phase) {
					phase = false;
				} else {
					phase = true;
				}

				if (step >= maxPulse) {
					break;
				}

				// Nothing is emitted until the first long width, which sets value 1 and half 1.
				if (synced == 0) {
					if (step > longPulse) {
						synced = 1;
						half = 1;
						value = 1;
					}
				} else {
					// Trace: after sync the next short width brings half to 2 and emits at once;
					// later shorts emit in pairs, and a long emits the flipped value with half 2,
					// so a short right after it also emits.
					if (step > longPulse) {
						half = 2;
						value = 1 - value;
					} else {
						if (++half < 2) {
							continue;
						}
						half = 0;
					}

					// Bits are shifted in most significant bit first; cs holds 1024 chars, and
					// decoding stops once dbyte reaches that size.
					cur = (byte) ((byte) (cur << 1) | value);

					if (++dbit > 7) {
						// Casting a negative byte to char sign-extends, so bytes of 0x80 and above
						// arrive with high bits set.
						cs[dbyte] = (char) cur;
						cur = 0;
						dbyte++;
						dbit = 0;
						if (dbyte >= cs.length) {
							break;
						}
					}
				}
			}

			count[0] = dbyte;
		}

		return cs;
	}

	/**
	 * Like findBegin, but measures on a DC-corrected copy of each window.
	 * @return start of the run, or -1
	 */
	public static int findBeginFiltered(short[] src, int pos, int lim) {
		// Each window is a 44-sample copy, so widths cap at 44 and the threshold comes from those
		// samples after centring; the copy stays inside src when lim is at most src.length, since
		// pos stays below lim - 88.
		short[] window = new short[44];
		boolean prior = true;
		int mark = 0;
		int cpHold = 0;
		int delta;

		for (; pos < lim - windowSpan; pos += delta) {
			System.arraycopy(src, pos, window, 0, window.length);
			removeDCZone(window, 0, window.length);
			int ampDec = mediateAmp(window, 0, window.length);
			delta = measurePulse(window, 0, window.length, ampDec, prior);

			if (prior) {
				prior = false;
			} else {
				prior = true;
			}

			int dfw = baseSpan - delta;
			if (dfw < 0) {
				dfw = -dfw;
			}

			if (dfw < 4) {
				if (++cpHold > 16) {
					return mark;
				}
				if (1 == cpHold) {
					mark = pos;
				}
			} else {
				mark = 0;
				cpHold = 0;
			}
		}

		return -1;
	}

	// position of the steepest fall followed by negative samples
	private static int findFallingEdge(short[] src, int pos, int lim, int width) {
		// Mirror of findRisingEdge: needs src[pos + width - 1] below -500 and five negative
		// samples after the window, reads up to src[lim + 3], and returns lim when nothing
		// qualifies.
		int maxFall = 0;
		int edge = lim;

		for (; pos < lim - width; pos++) {
			if (src[pos + width - 1] < -500 && src[pos] - src[pos + width - 1] > maxFall && src[pos + width] < 0
					&& src[pos + width + 1] < 0 && src[pos + width + 2] < 0 && src[pos + width + 3] < 0
					&& src[pos + width + 4] < 0) {
				maxFall = src[pos] - src[pos + width - 1];
				edge = pos;
			}
		}

		return edge;
	}

	// threshold from the peak of the current half wave: half of it, or two thirds
	private static int pulseThreshold(short[] src, int pos, int span, boolean half) {
		// The half wave's sign comes from src[pos], with 0 counted as negative; the scan covers at
		// most span samples and stops at the first sample of opposite sign, zeros not stopping it.
		// A peak of 3000 gives 1500 with half set and 2000 otherwise.
		int positive = 1;

		if (half) {
			if (src[pos] <= 0) {
				positive = 0;
			}

			int t = 0;
			int peak = 0;

			while (t < span) {
				int value = src[t + pos];
				if (positive != 0 && value < 0 || positive == 0 && value > 0) {
					break;
				}
				if (value < 0) {
					value = -value;
				}
				if (peak >= value) {
					value = peak;
				}
				t++;
				peak = value;
			}

			return peak / 2;
		}

		if (src[pos] <= 0) {
			positive = 0;
		}

		int t = 0;
		int peak = 0;

		while (t < span) {
			int value = src[t + pos];
			if (positive != 0 && value < 0 || positive == 0 && value > 0) {
				break;
			}
			if (value < 0) {
				value = -value;
			}
			if (peak >= value) {
				value = peak;
			}
			t++;
			peak = value;
		}

		int threshold = peak * 2 / 3;
		return threshold;
	}

	// removes single and double sample spikes from a clipped signal
	private static void sample(short[] src, int pos, int lim) {
		// Only values at exactly Short.MIN_VALUE or Short.MAX_VALUE match, as mode 5's clipping
		// leaves them: -32768, 32767, -32768 sets the middle to -32768. Any lim other than 3 or 4
		// changes nothing.
		if (lim < 3) {

		} else if (lim == 3) {

			if (src[pos - 1] <= Short.MIN_VALUE && src[pos] >= Short.MAX_VALUE && src[pos + 1] <= Short.MIN_VALUE) {
				src[pos] = Short.MIN_VALUE;
			} else if (src[pos - 1] >= Short.MAX_VALUE && src[pos] <= Short.MIN_VALUE && src[pos + 1] >= Short.MAX_VALUE) {
				src[pos] = Short.MAX_VALUE;
			}

		} else if (lim == 4) {

			if (src[pos - 1] <= Short.MIN_VALUE && src[pos] >= Short.MAX_VALUE && src[pos + 1] >= Short.MAX_VALUE
					&& src[pos + 2] <= Short.MIN_VALUE) {
				src[pos] = Short.MIN_VALUE;
				src[pos + 1] = Short.MIN_VALUE;
			} else if (src[pos - 1] >= Short.MAX_VALUE && src[pos] <= Short.MIN_VALUE && src[pos + 1] <= Short.MIN_VALUE
					&& src[pos + 2] >= Short.MAX_VALUE) {
				src[pos] = Short.MAX_VALUE;
				src[pos + 1] = Short.MAX_VALUE;
			}

		}
	}

	public static boolean hasPreambleFiltered(short[] sample, int pos, int lim) {
		// Same stepping and width rules as hasPreamble, but on a DC-centred 44-sample copy, so a
		// window with no crossing yields 44 and restarts the search.
		boolean has = false, ls = true;
		short[] window = new short[44];
		int delta = 0, res = pos, cp = 0, ampDec = 0;

		while (res < lim - windowSpan) {

			if (cp == 0) {
				res = findBeginFiltered(sample, res, lim);
				if (res < 0) {
					return has;
				}
				cp = 1;
			}

			System.arraycopy(sample, res, window, 0, window.length);
			removeDCZone(window, 0, window.length);
			ampDec = mediateAmp(window, 0, window.length);
			delta = measurePulse(window, 0, window.length, ampDec, ls);

			if (ls) {
				ls = false;
			} else {
				ls = true;
			}

			if (delta >= 1) {
				if (delta < baseSpan - 4) {
					cp = 0;
				} else if (delta >= baseSpan + 4) {
					if (delta < pulseSpan + 5) {
						return true;
					}
					cp = 0;
				}
			}

			res = res + delta;

		}

		return has;

	}

	private static int mediateAmp(short[] src, int pos, int lim) {

		// An empty range returns the floor of 500. Otherwise the result is two thirds of the mean
		// absolute sample, so 1500 gives 1000; a mean of 500 or less gives 500, but a mean just
		// above it, such as 600, gives 400.
		if (lim <= pos) {
			return 500;
		}

		int threshold = 0;
		
		for (int i = pos; i < lim; i++) {
			
			if (src[i] > 0) {
				threshold += src[i];
			} else {
				threshold += src[i] * (-1);
			}
			
		}
		
		threshold /= (lim - pos);
		
		if (threshold > 500) {
			threshold = threshold * 2 / 3;
		} else {
			threshold = 500;
		}
		
		return threshold;
		
	}

	// like measurePulse, but scans up to the end of the array
	private static int measurePulseToEnd(short[] src, int pos, int ampDec, boolean rising) {
		// Returns src.length - pos when no sample crosses before the array ends.
		if (rising) {
			for (int t = pos; t < src.length; t++) {
				if (src[t] > ampDec) {
					return t - pos;
				}
			}
		} else {
			for (int t = pos; t < src.length; t++) {
				if (src[t] < -ampDec) {
					return t - pos;
				}
			}
		}

		return src.length - pos;
	}

	public static boolean hasAnyPreamble(short[] sample, int pos, int lim) {
		// The filtered check runs only when the plain one finds nothing.
		return hasPreamble(sample, pos, lim) || hasPreambleFiltered(sample, pos, lim);
	}

	public static boolean hasEndPulse(short[] sample, int pos, int lim) {
		// Steps alternate half waves in 50-sample windows, each with its own mediateAmp threshold;
		// a width above 45, including 50 when nothing in the window crosses, counts as the end
		// pulse.
		boolean has = true, ls = true;
		int delta = 0, res = pos;

		while (res < lim - 50) {

			delta = measurePulse(sample, res, res + 50, mediateAmp(sample, res, res + 50), ls);

			if (ls) {
				ls = false;
			} else {
				ls = true;
			}

			if (delta > 45) {
				log("EndPulse ++++:" + delta);
				return has;
			}

			res = res + delta;

		}

		has = false;
		return has;
	}

	/**
	 * Holds the result of the last locate call; peakOffset 0 means no peak was found, and
	 * peakValue is then 5000.
	 */
	static class PeakFinder {

		
		int peakOffset = 0;
		
		
		int peakValue = 0;

		
		public PeakFinder() {
		}

		
		public void locatePeak(int[] data, int pos, int lim) {
			// Candidates start halfBase past pos and must be at least 5000, no lower than the
			// three samples before and strictly above the three after; an equal or higher value
			// replaces the best, so the highest peak wins with ties going to the later one. Reads
			// reach data[pos + lim + 2].
			int amp = 5000, mark = pos;

			for (int t = pos + halfBase; t < pos + lim; t++) {
				if (data[t] >= amp && data[t] >= data[t - 1] && data[t] >= data[t - 2] && data[t] >= data[t - 3]
						&& data[t] > data[t + 1] && data[t] > data[t + 2] && data[t] > data[t + 3]) {
					amp = data[t];
					mark = t;
				}
			}

			peakOffset = mark - pos;
			peakValue = amp;
		}

		
		public void locatePeakShort(short[] data, int pos, int lim) {
			// Same rules as locatePeak, applied to raw samples in mode 4.
			short amp = 5000;
			int mark = pos;

			for (int t = pos + halfBase; t < pos + lim; t++) {
				if (data[t] >= amp && data[t] >= data[t - 1] && data[t] >= data[t - 2] && data[t] >= data[t - 3]
						&& data[t] > data[t + 1] && data[t] > data[t + 2] && data[t] > data[t + 3]) {
					amp = data[t];
					mark = t;
				}
			}

			peakOffset = mark - pos;
			peakValue = amp;
		}
	}
	
}
