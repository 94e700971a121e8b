package net.ralmero;

import javax.security.auth.x500.X500Principal;

/**
 * This class simplifies distinguished name parsing.
 * Distinguished name (DN) is described in RFC 2253.
 * This class is used to parse any type of DN which consists of the comma-separated list of
 * type=value (attribute) pairs. This class is tolerant to extra spaces on both sides
 * of the '=' and ',' characters.
 */
final class DistinguishedNameParser {
    // distinguished name (X.500 attribute collection) to be parsed
    private final String dnName;

    // distinguished name char array
    private char[] chars;

    // position of the next unparsed char in 'chars'
    private int pos;

    // beginning of the current token in 'chars', used for token extracting
    private int beginIndex;

    // end of the current token in 'chars', used for token extracting
    private int endIndex;

    // end of the current value before its trailing spaces
    private int trailingSpaceEnd;

    /**
     * Creates new DistinguishedNameParser to parse the given name.
     *
     * @param principal the distinguished name to be parsed
     */
    public DistinguishedNameParser(X500Principal principal) {
        // Parsing runs on the RFC 2253 form, where attributes are comma-separated.
        dnName = principal.getName("RFC2253");
        // dnLength is final and is the bound for every scan. It must be assigned here even though
        // it is declared below.
        dnLength = dnName.length();
    }

    // length of the dnName string
    private final int dnLength;

    /*
     * Parses non-quoted string value which most likely may have embedded pairs,
     * e.g       Desc=abc\+cn=123,cn=abc\20def\20ghi\20+cn=xyz,...
     *                    ^------------------------^
     *
     * NOTE: Scanning terminates also if there is an unescaped trailing space
     * followed by possible spaces and by a terminator, such as plus, comma,
     * or semicolon.
     *
     * @return String which represents parsed string value
     */
    private String readValue() {
        // The value is compacted in place. endIndex never passes pos, so writes never overwrite
        // unread input. E.g. "a\2Cb" leaves "a,b" in the first three slots.
        beginIndex = pos;
        endIndex = pos;

        while (pos < dnLength) {
            switch (chars[pos]) {
                case '\\': // escaped character sequence char
                    // readEscapedChar leaves pos on the last char it consumed, hence the pos++.
                    chars[endIndex++] = readEscapedChar();
                    pos++;
                    break;
                case ';': // string terminator char
                case '+':
                case ',':
                    return new String(chars, beginIndex, endIndex - beginIndex);
                case ' ':// space char
                    // Records where the value ends if this run of spaces proves trailing. Spaces
                    // followed by more text stay in the value, e.g. "a b ,x" yields "a b".
                    trailingSpaceEnd = endIndex;
                    chars[endIndex++] = chars[pos++];

                    // Copy following spaces if any
                    while (pos < dnLength && chars[pos] == ' ') {
                        chars[endIndex++] = chars[pos++];
                    }
                    if ((pos == dnLength) || (chars[pos] == ',') || (chars[pos] == '+')
                            || (chars[pos] == ';')) {
                        // Spaces before a terminator or the end of the string
                        // are not part of the value.
                        return new String(chars, beginIndex, trailingSpaceEnd - beginIndex);
                    }
                    break;
                default:
                    chars[endIndex++] = chars[pos++];
            }
        }
        return new String(chars, beginIndex, endIndex - beginIndex);
    }

    /*
     * Extracts two byte value from the array 'chars' beginning from the given
     * position. Returns the result as int.
     */
    private int readHexByte(int p) {
        // Two chars are needed from p. With fewer left the DN is malformed.
        if (p + 1 >= dnLength) {
            throw new IllegalStateException("Malformed DN: " + dnName);
        }
        int b1, b2;

        if (chars[p] >= '0' && chars[p] <= '9') {
            b1 = chars[p] - '0';
        } else if (chars[p] >= 'a' && chars[p] <= 'f') {
            b1 = chars[p] - 'a' + 10;
        } else if (chars[p] >= 'A' && chars[p] <= 'F') {
            b1 = chars[p] - 'A' + 10;
        } else {
            throw new IllegalStateException("Malformed DN: " + dnName);
        }

        if (chars[p + 1] >= '0' && chars[p + 1] <= '9') {
            b2 = chars[p + 1] - '0';
        } else if (chars[p + 1] >= 'a' && chars[p + 1] <= 'f') {
            b2 = chars[p + 1] - 'a' + 10;
        } else if (chars[p + 1] >= 'A' && chars[p + 1] <= 'F') {
            b2 = chars[p + 1] - 'A' + 10;
        } else {
            throw new IllegalStateException("Malformed DN: " + dnName);
        }

        // E.g. "4F" gives (4 << 4) + 15 = 79.
        return (b1 << 4) + b2;
    }

    /*
     * Parses escaped char sequence. It can be either an escaped special char
     * or a hex sequence like \XX (see RFC for details).
     *
     * @return char parsed character
     */
    private char readEscapedChar() {

        // Consume back slash and peek next one char
        if (++pos == dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + dnName);
        }
        // pos now points at the char just after the backslash.
        switch (chars[pos]) {
            case ',':
            case '=':
            case '+':
            case '<':
            case '>':
            case '#':
            case ';':
            case '\\':
            case '\"':
            case ' ':
            case '*':
            case '%':
            case '_':
                // It is immediate escaped char
                return chars[pos];
            // Any other char is taken as the first digit of a \XX hex pair.
            default:
                // This means that we have escaped sequence like \XXYYZZ...
                // return parsed UTF character
                return readUtf8Char();
        }
    }

    /*
     * This method parses UTF-8 string which starts from \XX\XX\XX sequence.
     *
     * @return char parsed character
     */
    private char readUtf8Char() {
        // the first byte of the sequence and the number of bytes remaining
        int b0, rem;

        // Read the first byte
        b0 = readHexByte(pos);
        // pos stays on the second hex digit. Callers step past it, as readValue does with pos++.
        pos++;
        if (b0 < 0x80) {
            // This is char in ASCII
            return (char) b0;
        }
        // Lead bytes 0xC0-0xDF, 0xE0-0xEF and 0xF0-0xF7 start 2, 3 and 4 byte sequences. The bits
        // below the length marker seed the code point. Any other lead byte yields '?' instead of
        // throwing.
        if ((b0 >= 0xc0)&&(b0 <= 0xf7)) {
            // Sequence of 2-4 bytes determining UTF-8 char
            if (b0 <= 0xdf) {
                rem = 1;
                b0 = b0 & 0x1f;
            } else if (b0 <= 0xef) {
                rem = 2;
                b0 = b0 & 0x0f;
            } else {
                rem = 3;
                b0 = b0 & 0x07;
            }
        } else {
            // Unexpected sequence of bytes. Return bullet char ?
            return '?';
        }

        for (int i = 0; i < rem; i++) {
            // Each continuation byte must be another \XX. Otherwise '?' is returned with pos on
            // the offending char.
            if ((++pos == dnLength) || (chars[pos] != '\\')) {
                return '?';
            }

            // Read next byte after back slash
            int b1 = readHexByte(++pos);
            pos++;
            // Continuation bytes must have the form 10xxxxxx.
            if ((b1 & 0xc0) != 0x80) {
                return '?';
            }

            // E.g. \C3\A9: b0 = 0x03, then (3 << 6) + (0xA9 & 0x3F) = 192 + 41 = 233, which is
            // 'é'.
            b0 = (b0 << 6) + (b1 & 0x3f);
        }
        return (char) b0;

    }

    /*
     * This method parses quoted string which most likely may contain
     * pairs, e.g         Desc="abc\,\64cn=123,cn=abc\ def\ ghi",...
     *                           ^-------------------------------^
     * @return String which represents parsed quoted string value
     */
    private String readQuotedString() {

        // Assertion: str.charAt(pos) is '"'
        beginIndex = ++pos; // skipping double quote char
        // The value is compacted in place like readValue. The quotes are dropped and escapes are
        // resolved.
        endIndex = pos;

        while (true) {
            // A missing closing quote throws.
            if (pos == dnLength) {
                throw new IllegalStateException("Unexpected end of DN: " + dnName);
            }
            if (chars[pos] == '"') {
                // Enclosing double quote was found, the rest(if any) must
                // be just spaces, so we skip them if any.
                pos++;
                break;
            }
            if (chars[pos] == '\\') {
                // readEscapedChar leaves pos on its last consumed char, and the pos++ below moves
                // past it.
                chars[endIndex] = readEscapedChar();
            } else {
                chars[endIndex] = chars[pos];
            }

            pos++;
            endIndex++;
        }
        // skipping trailing spaces if any
        while (pos < dnLength && chars[pos] == ' ') {
            // Leaves pos on a separator or at the end, as findAttributeValue expects.
            pos++;
        }
        return new String(chars, beginIndex, endIndex - beginIndex);
    }

    /**
     * Parses a DN string to find the attribute value for the given attribute name.
     *
     * @param oid attribute type name
     * @return the attribute value or {@code null} if not found
     */
    public String findAttributeValue(String oid) {
        // State is reset and chars is recopied on every call, because parsing overwrites chars.
        // This lets one parser answer several lookups.
        pos = 0;
        beginIndex = 0;
        endIndex = 0;
        trailingSpaceEnd = 0;
        // Initialize internal state
        chars = dnName.toCharArray();

        // An empty or all-space DN gives null.
        String attType = readKeyword();
        if (attType == null) {
            return null;
        }

        // Attributes are scanned left to right. The first whose type equals oid, ignoring case, is
        // returned, and later ones with the same type are not reached.
        while (true) {
            // A keyword ending the DN right after '=' gives null even if its type matches, e.g.
            // "cn=".
            if (pos == dnLength) {
                return null;
            }

            String attValue = "";
            switch (chars[pos]) {
                case '"':
                    attValue = readQuotedString();
                    if (oid.equalsIgnoreCase(attType)) {
                        return attValue;
                    }
                    break;
                case '#':
                    attValue = readHexString();
                    if (oid.equalsIgnoreCase(attType)) {
                        return attValue;
                    }
                    break;
                // A separator right after '=' means an empty value, so a match returns "".
                case ';':
                case ',':
                case '+':
                    if (oid.equalsIgnoreCase(attType)) {
                        return attValue;
                    }
                    break;
                default:
                    attValue = readValue();
                    if (oid.equalsIgnoreCase(attType)) {
                        return attValue;
                    }
            }

            if (pos >= dnLength) {
                return null;
            }

            // Predicate: (pos < dnLength) is true
            if (chars[pos] == ',' || chars[pos] == ';' || chars[pos] == '+') {
                pos++;
            } else {
                throw new IllegalStateException("Malformed DN: " + dnName);
            }

            attType = readKeyword();
            // A separator with nothing after it is malformed.
            if (attType == null) {
                throw new IllegalStateException("Malformed DN: " + dnName);
            }
        }
    }

    /*
     * Parses string which represents binary data in hexadecimal format
     *
     * Inputted string should be represented in hex format e.g.: #FFF0
     *
     * @return String which represents parsed string value in hexadecimal format
     * value.
     */
    private String readHexString() {
        // At least '#' plus four more chars must remain from pos.
        if (pos + 4 >= dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + dnName);
        }

        beginIndex = pos;
        // Skipping '#'
        pos++;

        // The body runs only once. The break always ends the loop.
        while (true) {
            while (pos != dnLength && chars[pos] != '+' && chars[pos] != ';'
                    && chars[pos] != ','&& chars[pos] != ' ') {
                // Invariant for the loop:
                // All the chars starting from beginIndex at the string
                // 'chars' represent body of the hexstring value

                // Convert upper-case hex chars to lower case
                if ((chars[pos] >= 'A') && (chars[pos] <= 'F')) {
                    // Adding 32 maps 'A'-'F' to 'a'-'f', so the returned text is lower case.
                    chars[pos] += 32;
                }
                pos++;
            }
            endIndex = pos;
            // Skip trailing spaces, if any
            while (pos < dnLength && chars[pos] == ' ') {
                pos++;
            }
            break;
        }

        /*
         chars[pos] may be '+' or ',' or ';', or the end of the string
         was reached.
        */
        int newlen = (endIndex - beginIndex);

        // Length includes '#', so it must be at least 5 and odd, i.e. an even number of hex
        // digits. E.g. "#c3a9" has length 5.
        if (newlen < 5 || (newlen & 1) == 0) {
            throw new IllegalStateException("Unexpected end of DN: " + dnName);
        }
        // Each digit pair is parsed so a non-hex digit throws. The value returned is still the
        // lowercased '#' text, not the bytes.
        byte[] encoded = new byte[newlen / 2];
        for (int i = 0, p = beginIndex + 1; i < encoded.length; i++, p += 2) {
            encoded[i] = (byte) readHexByte(p);
        }
        return new String(chars, beginIndex, newlen);
    }

    /*
     * Parses keyword attribute type string which  is sequence of digits(0-9) or
     * sequence of letters(a-z|A-Z). Space char also should be skipped before and
     * after keyword string. Returns string which represents parsed
     * keyword.
     *
     * @return String which represents parsed keyword or null
     * if the end of chars of DN has been reached after skipping spaces.
     */
    private String readKeyword() {
        // Skipping spaces before the next keyword
        char pC;
        while (pos < dnLength && chars[pos] == ' ')pos++;
        if (pos == dnLength) {
            return null; // end of Distinguished name has been reached
        }

        // The keyword runs up to '=' or a space.
        beginIndex = pos;
        pos++;
        while (true) {
            if (pos >= dnLength || chars[pos] == '=' || chars[pos] == ' ') {
                break;
            }

            pos++;
        }

        // Reaching the end with no '=' is malformed.
        if (pos >= dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + dnName);
        }

        // Get position of the ' ' after keyword (if any)
        int temp = pos;

        // Skip spaces if any until '='
        while (pos < dnLength && chars[pos] == ' ') {
            pos++;
        }
        pC = chars[pos];
        if (pC != '=' || pos == dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + dnName);
        }
        // The end before any spaces, so "cn = x" gives the keyword "cn".
        endIndex = temp;

        // Spaces after '=' are skipped, so leading spaces never become part of the value.
        pos++;//skip '='

        // Skip spaces after '='
        while (pos < dnLength && chars[pos] == ' ') {
            pos++;
        }

        // Normalise keyword: drop a leading "OID." prefix, if any
        if ((endIndex - beginIndex > 4) && (chars[beginIndex + 3] == '.')
                && (chars[beginIndex] == 'O' || chars[beginIndex] == 'o')
                && (chars[beginIndex + 1] == 'I' || chars[beginIndex + 1] == 'i')
                && (chars[beginIndex + 2] == 'D' || chars[beginIndex + 2] == 'd')) {
            // The length above 4 keeps a bare "OID." from turning empty. E.g. "oid.1.2.3" becomes
            // "1.2.3".
            beginIndex += 4;
        }

        return new String(chars, beginIndex, endIndex - beginIndex);
    }
}
