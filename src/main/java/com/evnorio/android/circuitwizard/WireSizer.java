package com.evnorio.android.circuitwizard;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

/**
 * 
 * Wire and circuit protection sizing based on the ABYC table 7 ratings
 */
public class WireSizer implements Serializable {

	private int voltage, bundleCount, tempRating;
	private double amperage, length, percentVoltageDrop, ratedLoad, distance, ampacity,
			power, minAic, baseAmpacity, requiredAmpacity;
	double minCircMils, derateFactor;
	private boolean engineCompartment;
	boolean exceedsLimit, longRun, forcedRating;
	boolean useVoltageDrop, useMetric;
	/**
	 * Stays 1 unless classifyLoad sees ratedLoad above 300, which makes it 4 / 3.2 = 1.25.
	 */
	double tempCorrection = 1;
	private boolean parallelAllowed;
	private String location;
	private String wireColumn, ratingColumn;
	private Cursor finalCursor, selectedCursor;
	private Cursor minCircMilsCursor;
	private Cursor minAmpCursor;
	private String defaultWireType = "AWG";
	int chartType;
	private double power_loadCurrent; // calculated

	// default ctor, voltage drop calculation disabled
	public WireSizer() {
		useVoltageDrop = false;
	}

	// ctor specifically for voltage drop based calculations
	public WireSizer(int voltage, double amperage, double length,
			double percentVoltageDrop, int bundleCount, int tempRating,
			boolean engineCompartment, double ratedLoad,
			boolean parallelAllowed, boolean useMetric) {

		this.voltage = voltage;
		this.amperage = amperage;
		this.length = length;
		this.percentVoltageDrop = percentVoltageDrop;
		this.bundleCount = bundleCount;
		// A tempRating of 0 is stored as 105; every query matches wire_temp_rating exactly.
		this.tempRating = tempRating == 0 ? 105 : tempRating;
		this.engineCompartment = engineCompartment;
		this.ratedLoad = ratedLoad;
		this.useMetric = useMetric;
		this.parallelAllowed = parallelAllowed;
		useVoltageDrop = true;

	}

	// ctor specifically for minimum circular mils table based calculations
	public WireSizer(int voltage, double amperage, int bundleCount,
			int tempRating, boolean engineCompartment, double ratedLoad,
			double breakerDistance, String breakerLocation, double minCircMils,
			boolean useMetric, int chartType) {
		// This constructor never sets parallelAllowed or length, so they stay false and 0, and
		// classifyLoad can never pick longRun.
		this.voltage = voltage;
		this.amperage = amperage;
		this.tempRating = tempRating == 0 ? 105 : tempRating;
		this.engineCompartment = engineCompartment;
		this.ratedLoad = ratedLoad;
		this.distance = breakerDistance;
		this.location = breakerLocation;
		this.minCircMils = minCircMils;
		useVoltageDrop = false;
		this.bundleCount = bundleCount;
		this.useMetric = useMetric;
		this.chartType = chartType;
	}

	/**
	 * Distance limits are inclusive. Above 32 V the result is 100000 whatever the distance or
	 * location; below 32 V, past the last limit, a main location gets 100000 and a branch 3000.
	 */
	private void setMinAicTableA(boolean isMain) {
		// minimum AIC rating from the distance, the voltage and main/branch location
		if (voltage == 32) {
			if (distance <= 1250) {
				minAic = isMain ? 3000 : 1500;
			} else {
				minAic = isMain ? 5000 : 2500;
			}
		} else if (voltage < 32) {
			if (distance <= 650) {
				minAic = isMain ? 1500 : 750;
			} else if (distance <= 1100) {
				minAic = isMain ? 3000 : 1500;
			} else if (distance <= 2200) {
				minAic = isMain ? 5000 : 2500;
			} else {
				minAic = isMain ? 100000 : 3000;
			}
		} else {
			minAic = 100000;
		}
	}

	private void setMinAicTableB(boolean isMain) {
		// minimum AIC rating from the distance, the voltage and main/branch location
		if (voltage == 32) {
			if (distance <= 1560) {
				minAic = isMain ? 3000 : 1500;
			} else {
				minAic = isMain ? 5000 : 2500;
			}
		} else if (voltage < 32) {
			if (distance <= 810) {
				minAic = isMain ? 1500 : 750;
			} else if (distance <= 1375) {
				minAic = isMain ? 3000 : 1500;
			} else if (distance <= 2750) {
				minAic = isMain ? 5000 : 2500;
			} else {
				minAic = isMain ? 100000 : 3000;
			}
		} else {
			minAic = 100000;
		}
	}

	/**
	 * Unlike tables A and B, 32 V goes straight to 100000 here.
	 */
	private void setMinAicTableC(boolean isMain) {
		// minimum AIC rating from the distance, the voltage and main/branch location
		if (voltage == 32) {
			minAic = 100000;
		} else if (voltage < 32) {
			if (distance <= 140) {
				minAic = isMain ? 1500 : 750;
			} else if (distance <= 255) {
				minAic = isMain ? 3000 : 1500;
			} else if (distance <= 500) {
				minAic = isMain ? 5000 : 2500;
			} else {
				minAic = isMain ? 100000 : 3000;
			}
		} else {
			minAic = 100000;
		}
	}

	/**
	 * Exactly one flag is set per call and none is ever cleared, so repeated calls with unchanged
	 * inputs leave the same single flag. Example for the middle test: 16 A gives 16^0.75 / 5 = 8 /
	 * 5 = 1.6, so a ratedLoad above 1.6 with parallelAllowed is a long run; without
	 * parallelAllowed, anything up to 300 is forced.
	 */
	private void classifyLoad() {
		// determine the derating multipliers

		if (ratedLoad > 300) {
			exceedsLimit = true;
			tempCorrection = 4 / 3.2;
		} else if (ratedLoad > Math.pow(amperage, 0.75) / 5 && parallelAllowed) {
			longRun = true;
		} else {
			forcedRating = true;
		}
	}

	/**
	 * classifyLoad must run first so tempCorrection is set before requiredAmpacity uses it.
	 * Example: 20 A with bundleCount 2 gives factor 0.60 and baseAmpacity 33.3; with exceedsLimit,
	 * requiredAmpacity is 20 * 1.25 / 0.60 = 41.7.
	 */
	private void computeRatings() {
		classifyLoad();
		derateFactor = getDeratingFactor();
		requiredAmpacity = (amperage * tempCorrection) / derateFactor;
		baseAmpacity = amperage / derateFactor;
	}

	private String[] errorResult() {
		return new String[] { "ERROR", "An error has occurred" };
	}

	/**
	 * Returns the size of every row of the chosen cursor, smallest first, or {"ERROR", message}.
	 * wireData is closed before every return, so the caller can't reuse it; the cursors
	 * stay open for the getters.
	 */
	public String[] calculate(SQLiteDatabase wireData) {
		if (useMetric) {
			wireColumn = defaultWireType;
			ratingColumn = defaultWireType;
		} else {
			wireColumn = "Metric";
			ratingColumn = "metric_nomsqmm";
		}

		computeRatings();
		// calculate minimum number of circular mils
		if (useVoltageDrop) {
			double nMultiplier10per = 10.75;
			double percentVoltageLoss = percentVoltageDrop / 100;
			// Example: 10 A over 20 at 3% on 12 V gives 10.75 * 10 * 20 / (0.03 * 12) = 2150 /
			// 0.36, about 5972. A zero voltage or percentage gives Infinity or NaN in double
			// arithmetic instead of throwing.
			minCircMils = (nMultiplier10per * amperage * length)
					/ (percentVoltageLoss * voltage);
		}

		// prepare the query for the minimum circ mils cursor
		String[] queryArgs = new String[] {
				String.valueOf(minCircMils),
				String.valueOf(tempRating),
				engineCompartment ? "1" : "0" };
		String orderAscending = "ASC";

		// minCircMilsCursor should be in ascending order. It contains all the
		// wires that are large enough in circular mils, so if the first one
		// doesn't meet ampacity requirements it should find the next
		// largest one that does
		String query = String.format("SELECT * FROM wires JOIN "
				+ "abyc_table_7_ratings ON " + "(wires.%s = abyc_table_7_ratings.%s)"
				+ " WHERE circ_mils >= ? AND "
				+ "wire_temp_rating = ? AND engine_compartment = ? "
				+ "ORDER BY circ_mils %s", wireColumn, ratingColumn,
				orderAscending);

		minCircMilsCursor = wireData.rawQuery(query, queryArgs);

		// The array is reused, so every slot is rewritten to follow this query's placeholder
		// order: temperature, ampacity, engine flag.
		queryArgs[0] = String.valueOf(tempRating);
		// The comparison is strict, so a wire rated exactly at baseAmpacity is skipped.
		queryArgs[1] = String.valueOf(baseAmpacity);
		queryArgs[2] = engineCompartment ? "1" : "0";
		query = String.format("SELECT * FROM wires JOIN "
				+ "abyc_table_7_ratings ON " + "(wires.%s = abyc_table_7_ratings.%s)"
				+ " WHERE wire_temp_rating = ? AND amperage_rating > ?"
				+ " AND engine_compartment = ? ORDER BY amperage_rating %s",
				wireColumn, ratingColumn, orderAscending);

		// minAmpCursor should be in ascending order of amperage_rating
		minAmpCursor = wireData.rawQuery(query, queryArgs);

		// there should be multiple results for this query
		// if minAmpCursor.getCount() is ever 0, an error has occurred
		if (minAmpCursor.getCount() > 0 && minCircMilsCursor.getCount() > 0) {
			minCircMilsCursor.moveToFirst();
			minAmpCursor.moveToFirst();
			double requiredAmpRating;
			double ampRating1 = minCircMilsCursor.getDouble(minCircMilsCursor
					.getColumnIndex("amperage_rating"));
			double ampRating2 = minAmpCursor.getDouble(minAmpCursor
					.getColumnIndex("amperage_rating"));
			// select the larger of the two so both conditions are met
			if (ampRating1 >= ampRating2) {
				requiredAmpRating = ampRating1;
				selectedCursor = minCircMilsCursor;
			} else {
				requiredAmpRating = ampRating2;
				selectedCursor = minAmpCursor;
			}

			// Lower insulation temperature to compare against: 75 in the engine compartment, 60
			// elsewhere.
			String insulationTempVal = engineCompartment ? "75" : "60";
			// now get lower insulation and see if its ampacity is larger
			queryArgs[1] = String.valueOf(requiredAmpacity);

			if (forcedRating) {
				query = String
						.format("SELECT * FROM wires JOIN "
								+ "abyc_table_7_ratings ON "
								+ "(wires.%s = abyc_table_7_ratings.%s)"
								+ " WHERE wire_temp_rating = ? "
								+ "AND amperage_rating > ? "
								+ "AND engine_compartment = ? "
								+ "ORDER BY amperage_rating %s", wireColumn,
								ratingColumn, orderAscending);
				finalCursor = wireData.rawQuery(query, queryArgs);
			} else if (longRun) {
				// Long runs swap in the lower insulation temperature but still require
				// requiredAmpacity.
				queryArgs[0] = insulationTempVal;
				query = String
						.format("SELECT * FROM wires JOIN "
								+ "abyc_table_7_ratings ON "
								+ "(wires.%s = abyc_table_7_ratings.%s)"
								+ " WHERE wire_temp_rating = ? "
								+ "AND amperage_rating > ? "
								+ "AND engine_compartment = ? "
								+ "ORDER BY amperage_rating %s", wireColumn,
								ratingColumn, orderAscending);
				finalCursor = wireData.rawQuery(query, queryArgs);
				if (finalCursor.getCount() < 1) {
					wireData.close();
					return errorResult();
				}
			} else {
				// find the ampacity at the lower insulation temperature
				queryArgs[0] = insulationTempVal;
				// The lower temperature search uses baseAmpacity without tempCorrection; the
				// search at the user's temperature below uses requiredAmpacity.
				queryArgs[1] = String.valueOf(baseAmpacity);
				query = String
						.format("SELECT * FROM wires JOIN "
								+ "abyc_table_7_ratings ON "
								+ "(wires.%s = abyc_table_7_ratings.%s)"
								+ " WHERE wire_temp_rating = ? "
								+ "AND amperage_rating > ? "
								+ "AND engine_compartment = ? "
								+ "ORDER BY amperage_rating %s", wireColumn,
								ratingColumn, orderAscending);
				Cursor lowTempCursor = wireData.rawQuery(query, queryArgs);
				lowTempCursor.moveToFirst();

				// now find the ampacity of the user's provided temperature
				queryArgs[0] = String.valueOf(tempRating);
				queryArgs[1] = String.valueOf(requiredAmpacity);
				query = String
						.format("SELECT * FROM wires JOIN "
								+ "abyc_table_7_ratings ON "
								+ "(wires.%s = abyc_table_7_ratings.%s)"
								+ " WHERE wire_temp_rating = ? "
								+ "AND amperage_rating > ? "
								+ "AND engine_compartment = ? "
								+ "ORDER BY amperage_rating %s", wireColumn,
								ratingColumn, orderAscending);
				Cursor selectedTempCursor = wireData.rawQuery(query, queryArgs);
				selectedTempCursor.moveToFirst();

				// Counts are checked before the reads below, since reading a column from an empty
				// cursor throws.
				if (lowTempCursor.getCount() < 1
						|| selectedTempCursor.getCount() < 1) {
					lowTempCursor.close();
					selectedTempCursor.close();
					wireData.close();
					return errorResult();
				}
				double ampacity1 = lowTempCursor.getDouble(lowTempCursor
						.getColumnIndexOrThrow("amperage_rating"));

				double ampacity2 = selectedTempCursor
						.getDouble(selectedTempCursor
								.getColumnIndex("amperage_rating"));
				// On a tie, or when the lower-temperature wire carries more, the row at the user's
				// temperature is kept.
				if (ampacity1 >= ampacity2) {
					finalCursor = selectedTempCursor;
					lowTempCursor.close();
				} else {
					finalCursor = lowTempCursor;
					selectedTempCursor.close();
				}
			}

			// keep the wire with more circular mils
			finalCursor.moveToFirst();
			int newCircMils = finalCursor.getInt(finalCursor
					.getColumnIndex("circ_mils"));
			int lastCircMils = selectedCursor.getInt(selectedCursor
					.getColumnIndex("circ_mils"));
			// Ties in circ_mils go to finalCursor, and its amperage_rating replaces the earlier
			// one.
			if (newCircMils >= lastCircMils) {
				requiredAmpRating = finalCursor.getDouble(finalCursor
						.getColumnIndex("amperage_rating"));
				selectedCursor = finalCursor;
			}

			// The reported ampacity is derated: a 50 A rating with factor 0.60 gives 30.
			ampacity = requiredAmpRating * derateFactor;

			// create return value
			String[] returnVal = new String[selectedCursor.getCount()];
			// Each cursor that can be selected was moved to its first row above, so the copy
			// starts at row 0 and fills exactly getCount() entries.
			int index = 0;
			do {
				returnVal[index] = selectedCursor.getString(selectedCursor
						.getColumnIndex(wireColumn));
				index++;
			} while (selectedCursor.moveToNext());
			wireData.close();
			return returnVal;
		}

		wireData.close();
		return errorResult();
	}

	/**
	 * Needs calculate to have run on this instance first, since wireColumn and ratingColumn are
	 * only set there, and needs a non-null location, which only the circ mils constructor sets.
	 */
	public String[] findMatchingParts(SQLiteDatabase dbProds, String wireSize,
			int categoryId) {
		String minimumCmills;
		Cursor minWireLengthCursor;
		String[] sqlArgs = new String[] { wireSize };
		String query = String.format("SELECT circ_mils FROM wires "
				+ "WHERE %s = ?", wireColumn);
		minWireLengthCursor = dbProds.rawQuery(query, sqlArgs);
		// wireSize must match a row; reading from an empty cursor throws.
		minWireLengthCursor.moveToNext();
		minimumCmills = minWireLengthCursor.getString(minWireLengthCursor
				.getColumnIndex("circ_mils"));
		minWireLengthCursor.close();

		sqlArgs = new String[] { String.valueOf(tempRating),
				engineCompartment ? "1" : "0", minimumCmills };

		// need to get same query, but with amperage rating instead
		query = String.format("SELECT amperage_rating FROM "
				+ "abyc_table_7_ratings JOIN wires ON "
				+ "(wires.%s = abyc_table_7_ratings.%s) WHERE "
				+ "abyc_table_7_ratings.wire_temp_rating = ? "
				+ "AND abyc_table_7_ratings.engine_compartment = ? "
				+ "AND circ_mils = ? ORDER BY amperage_rating ASC",
				wireColumn, ratingColumn);
		Cursor ampacityCursor = dbProds.rawQuery(query, sqlArgs);

		String[] returnVal;
		if (ampacityCursor.getCount() >= 1) {
			// step through ampacity rows until one exceeds the required
			// ampacity or the rows run out
			computeRatings();
			double ampacityVal = 0;
			boolean rowsStepped = ampacityCursor.moveToNext();
			boolean found = false;
			// With exactly one row the loop always ends with found set and that row's rating; with
			// several, the part is rejected only when no rating, the last included, exceeds
			// requiredAmpacity.
			do {
				if (!(ampacityVal <= requiredAmpacity) || !rowsStepped) {
					found = true;
					break;
				}
				ampacityVal = ampacityCursor.getDouble(ampacityCursor
						.getColumnIndex("amperage_rating"));
				rowsStepped = ampacityCursor.moveToNext();
			} while (ampacityCursor.getCount() == 1 || rowsStepped);
			if (!found && ampacityVal <= requiredAmpacity) {
				returnVal = new String[] { "ERROR", "An error has occurred" };
				ampacityCursor.close();
				return returnVal;
			}
			ampacityCursor.close();
			// Example: 20 A with exceedsLimit gives 25; otherwise it equals amperage.
			double branchAmpacity = amperage * tempCorrection;
			// now that we know its acceptable, calculated derated ampacity
			// for reference later
			power_loadCurrent = ampacityVal * derateFactor;
			// geometric mean of the branch and derated ampacities
			power = Math.sqrt((branchAmpacity * power_loadCurrent));

			String[] cursorArgs;
			// location must be non-null. Only the exact, case-sensitive "Main" counts as main;
			// anything else is a branch.
			boolean isMainBranch = location.equals("Main");
			// A chartType outside 0 to 2 leaves minAic unchanged, which is 0 on a fresh instance.
			switch (chartType) {
			case 0:
				setMinAicTableA(isMainBranch);
				break;
			case 1:
				setMinAicTableB(isMainBranch);
				break;
			case 2:
				setMinAicTableC(isMainBranch);
				break;
			default:
				break;
			}

			// Parts must fall between branchAmpacity and power_loadCurrent amps inclusive, with an
			// AIC of at least minAic at a voltage of at least the system's. GROUP BY with max(AIC)
			// yields one row per part number.
			query = "SELECT subparts.part_no, subparts.Amperage, subaic.voltage, "
					+ "max(subaic.AIC) FROM parts AS subparts "
					+ "JOIN aic_values AS subaic ON (subaic.pline_id "
					+ "= subparts.pline_id) JOIN plines ON "
					+ "(subparts.pline_id = plines._id) "
					+ "WHERE (subparts.Amperage <= ? AND "
					+ "subparts.Amperage >= ? AND subaic.AIC >= ? "
					+ "AND subaic.voltage >= ? AND plines.type_id = ?) "
					+ "GROUP BY subparts.part_no ORDER BY subparts.Amperage ASC";
			// Order matches the placeholders: upper bound first, then lower. Example:
			// power_loadCurrent 36 and branchAmpacity 25 admit parts rated 25 to 36 A.
			cursorArgs = new String[] { Double.toString(power_loadCurrent),
					Double.toString(branchAmpacity),
					Double.toString(minAic),
					Integer.toString(voltage),
					Integer.toString(categoryId) };

			Cursor productCursor = dbProds.rawQuery(query, cursorArgs);
			if (productCursor.getCount() < 1) {
				productCursor.close();
				return errorResult();
			}
			returnVal = new String[productCursor.getCount()];
			// move to the first row
			productCursor.moveToNext();

			int i = 0;
			// Column 0 is part_no, copied in ascending amperage order.
			while (i < productCursor.getCount()) {
				// put column0 data in return array
				returnVal[i] = productCursor.getString(0);
				productCursor.moveToNext();
				i++;
			}
			productCursor.close();

		} else {
			returnVal = new String[] { "ERROR", "An error has occurred" };
		}

		return returnVal;
	}

	/**
	 * Meaningful only after calculate; before it "0" is returned. Reading an empty cursor here
	 * throws.
	 */
	public String getWireSize() {
		String wireSize = "0";
		if (minAmpCursor != null) {
			minAmpCursor.moveToFirst();
			wireSize = minAmpCursor.getString(minAmpCursor
					.getColumnIndex(wireColumn));
		}
		return wireSize;
	}

	public String getFinalWireSize() {
		String wireSize = "0";
		if (finalCursor != null) {
			finalCursor.moveToFirst();
			wireSize = finalCursor.getString(finalCursor
					.getColumnIndex(wireColumn));
		}
		return wireSize;
	}

	public String getMinWireSize() {
		String wireSize = "0";
		if (minCircMilsCursor != null) {
			minCircMilsCursor.moveToFirst();
			wireSize = minCircMilsCursor.getString(minCircMilsCursor
					.getColumnIndex(wireColumn));
		}
		return wireSize;
	}

	public double getAmpacity() {
		return ampacity;
	}

	/**
	 * bundleCount 1 to 4 maps to 0.70 down to 0.40; any other value, including 0, gives 1.00, so
	 * the factor is never zero.
	 */
	public double getDeratingFactor() {
		double returnVal = 1.00;
		switch (bundleCount) {
		case 1:
			returnVal = 0.70;
			break;
		case 2:
			returnVal = 0.60;
			break;
		case 3:
			returnVal = 0.50;
			break;
		case 4:
			returnVal = 0.40;
			break;
		default:
			break;
		}

		return returnVal;
	}

	public double getPower() {
		return power;
	}

	public int getVoltage() {
		return voltage;
	}

	public double getAmperage() {
		return amperage;
	}

	public double getLength() {
		return length;
	}

	public double getPercentVoltageDrop() {
		return percentVoltageDrop;
	}

	public int getBundleCount() {
		return bundleCount;
	}

	public int getTempRating() {
		return tempRating;
	}

	public boolean isEngineCompartment() {
		return engineCompartment;
	}

	public double getRatedLoad() {
		return ratedLoad;
	}

	public boolean isParallelAllowed() {
		return parallelAllowed;
	}
}
