/*
 * Checks a registration code against a name through one lazily created, synchronized singleton.
 * verify needs both strings to pass CodeTables validation, then a check of code characters derived
 * from the name, then a checksum over the code itself.
 */
package com.tencent.signverify;

public final class CodeVerifier {
	private static CodeVerifier instance = null;

	private CodeVerifier() {

	}

	public static synchronized CodeVerifier getInstance() {
		if (instance == null) {
			instance = new CodeVerifier();
		}
		return instance;
	}

	/**
	 * Checks the code against the name: some characters of the code must
	 * match values derived from the name, the last two a checksum of the code.
	 */
	public final boolean verify(String name, String code) {
		boolean result = false;
		if (CodeTables.isValidName(name) && CodeTables.isValidCode(code)) {
			// Positions 4, 7, 12, 14, 19, 21 and 26 are derived from a mixed character sum of the
			// name, and positions 0 and 1 from a CRC of the name; the code must hold at least 29
			// characters.
			if (new Object() {
				boolean check(String name, String code) {
					boolean result = false;
					int lname = name.length();
					int sum_1 = 0;
					for (int i=0;i<lname;++i) {
						sum_1 += CodeTables.charCode(name.charAt(i));
					}
					int sum_2 = sum_1;
					
					// Mixes in the name length: lname 3 XORs the sum with 387. In the index
					// expressions below, & binds after + and /, so each index is masked to 0-31.
					sum_2 ^= (lname << 7) + lname;
					// 0th
					if (code.charAt(4) == CodeTables.ALPHABET.charAt((9 * sum_2 + 10) / 3 + 36 & 31)) {
					// 1st
					if (code.charAt(7) == CodeTables.ALPHABET.charAt((5 * sum_2 + 11) / 5 & 31)) {
					// 2nd
					if (code.charAt(12) == CodeTables.ALPHABET.charAt(((sum_2 + 10) / 3) << 3 & 31)){
					// 3rd
					if (code.charAt(14) == CodeTables.ALPHABET.charAt(((3 * sum_2 + 19) / 9) & 31)) {
					// 4th
					if (code.charAt(19) == CodeTables.ALPHABET.charAt((3 * sum_2 + 39) / 8 & 31)) {
					// 5th
					 if (code.charAt(21) == CodeTables.ALPHABET.charAt(((sum_2 / 23 + 67) / 7) & 31)) {
					// 6th
					 if (code.charAt(26) == CodeTables.ALPHABET.charAt((((sum_2 + 23) / 6 + 3) * 7) & 31)) {
						 int crc = 0;
						 for (int i = 0; i < name.length(); ++i) {
							 // Because & binds before ^, this is ((crc >> 8) & 255) XOR the table
							 // entry.
							 crc = (crc >> 8) & 255 ^ CodeTables.CRC_TABLE[(crc ^ CodeTables
						             .charCode(name.charAt(i))) & 255];
						 }
						// 7th
						if (code.charAt(0) == CodeTables.ALPHABET.charAt(crc & 31)) {
						// 8th
						if(code.charAt(1) == CodeTables.ALPHABET.charAt((crc >> 5) & 31)) {
							result = true;
						}
						}
					}
					}
					}
					}
					}
					}
					}
					return result;
				}
			}.check(name, code)) {
				int crc = 0;
				// The checksum covers positions 0 to 26, which include the name-derived
				// characters, and its low bits must match positions 27 and 28.
				for (int i = 0; i < 27; ++i) {
					crc = (crc >> 8) & 255 ^ CodeTables.CRC_TABLE[(crc ^ CodeTables
							.charCode(code.charAt(i))) & 255];
				}
				if (code.charAt(27) != CodeTables.ALPHABET.charAt(crc & 31)) {
					return false;						
				}
				if (code.charAt(28) != CodeTables.ALPHABET
						.charAt((crc >> 5) & 31)) {
					return false;					
				}
				result = true;
			}
		}
		return result;
	}
}
