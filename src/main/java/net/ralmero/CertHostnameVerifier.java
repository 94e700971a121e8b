package net.ralmero;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Certificate hostname verifier.
 */
public final class CertHostnameVerifier implements HostnameVerifier {

    /**
     * Stateless, so one shared instance serves all callers.
     */
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    private CertHostnameVerifier() {
    }

    public static List<String> getSubjectAltNames(X509Certificate cert) {
        // IP address entries come before DNS entries in the result.
        final List<String> subjectAltNamesWithIpAddresses = getSubjectAltNamesOfType(cert, 7); // iPAddress
        final List<String> subjectAltNamesWithDnsNames = getSubjectAltNamesOfType(cert, 2); // dNSName
        final List<String> subjectAltNames = new ArrayList<String>(subjectAltNamesWithIpAddresses.size() + subjectAltNamesWithDnsNames.size());
        subjectAltNames.addAll(subjectAltNamesWithIpAddresses);
        subjectAltNames.addAll(subjectAltNamesWithDnsNames);
        return subjectAltNames;
    }

    private static List<String> getSubjectAltNamesOfType(X509Certificate cert, int nameType) {
        final List<String> result = new ArrayList<String>();
        try {
            Collection<List<?>> allSubjectAltNames = cert.getSubjectAlternativeNames();
            // No SANs and a parse failure both give an empty list, so verifyDnsNames then falls
            // back to the CN.
            if (allSubjectAltNames == null) {
                // It will be null if there are no SAN fields for this cert
                return Collections.emptyList();
            }
            // The items in the SAN are a two item list of [nameType,name]
            for (List<?> item : allSubjectAltNames) {
                // sanity check on size so you can't get an out of bounds exception
                if (item == null || item.size() < 2) {
                    // malformed entry
                    continue;
                }
                // If the name type matches the desired type, collect the name
                Integer integerNameType = (Integer) item.get(0);
                if (integerNameType == null || integerNameType != nameType) {
                    continue;
                }
                String name = (String) item.get(1);
                if (name != null) {
                    result.add(name);
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }

    }

    /**
     * Anything containing a colon with only hex digits, colons and dots matches, or anything with
     * only digits and dots. So a name like "999.1" takes the IP path.
     */
    private static final Pattern ipAddressPattern = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|" // IPv6
            + "([\\d.]+)"); // IPv4

    /**
     * Performs a primitive analysis on the given string to determine if it could possibly represent an IP address.
     */
    static boolean isIpAddress(String hostname) {
        return ipAddressPattern.matcher(hostname).matches();
    }

    private boolean matchDomainName(String expectedHostName, String subjectName) {
        // basic sanity checks
        if (expectedHostName == null || expectedHostName.length() == 0 || expectedHostName.startsWith(".") || expectedHostName.endsWith("..")) {
            // Invalid domain name
            return false;
        }

        // Names with a leading dot or a trailing ".." never match.
        if (subjectName == null || subjectName.length() == 0 || subjectName.startsWith(".") || subjectName.endsWith("..")) {
            // Invalid domain name
            return false;
        }

        // Normalize both names to absolute form
        if (!expectedHostName.endsWith(".")) {
            // A trailing dot is added so "example.com" and "example.com." compare equal.
            expectedHostName += '.';
        }
        if (!subjectName.endsWith(".")) {
            subjectName += '.';
        }

        // Convert to lower cases for string comparisons
        subjectName = subjectName.toLowerCase(Locale.US);

        // Without wildcard the names must be identical
        if (!subjectName.contains("*")) {
            // Only subjectName is lowered here. The host arrives already lower case from
            // verifyDnsNames.
            return expectedHostName.equals(subjectName);
        }

        // Not a valid wildcard
        // Must start with wildcard in a known location.
        // Only supports host-name wildcards (not domain-name wildcards).
        if (!subjectName.startsWith("*.") || subjectName.indexOf('*', 1) != -1) {
            return false;
        }

        // Not enough characters to match
        if (expectedHostName.length() < subjectName.length()) {
            // The host needs at least one char for the wildcard label.
            return false;
        }

        // Not a valid wildcard
        if ("*.".equals(subjectName)) {
            // A bare "*." would match every host.
            return false;
        }

        // drop '*' from subjectName
        String subjectNameNoWildcard = subjectName.substring(1);
        if (!expectedHostName.endsWith(subjectNameNoWildcard)) {
            // Did not match wildcard
            return false;
        }

        // The wildcard must cover exactly one label:
        // "test.example.com" matches "*.example.com",
        // "test.www.example.com" does not
        final int firstDotIndex = expectedHostName.length() - subjectNameNoWildcard.length();
        if (firstDotIndex <= 0) {
            return true;
        }

        // Any dot before the one that starts the suffix means the wildcard spans several labels.
        // E.g. "a.b.example.com." gives firstDotIndex 3, and the dot at 1 makes it fail.
        int lastDotIndex = expectedHostName.lastIndexOf('.', firstDotIndex - 1);
        return lastDotIndex == -1;
    }


    /**
     * If the certificate has any DNS SAN, the CN is never consulted, even when no SAN matches.
     */
    private boolean verifyDnsNames(String host, X509Certificate cert) {
        host = host.toLowerCase(Locale.US);
        boolean foundDNS = false;
        final List<String> dnsNames = getSubjectAltNamesOfType(cert, 2);
        for (String dnsName : dnsNames) {
            foundDNS = true;
            if (matchDomainName(host, dnsName)) {
                return true;
            }
        }
        if (foundDNS) {
            return false;
        }

        X500Principal principal = cert.getSubjectX500Principal();
        // Without DNS names, fall back to the common name of the subject
        DistinguishedNameParser dnParser = new DistinguishedNameParser(principal);
        // Takes the first cn attribute in the subject.
        String certificateCN = dnParser.findAttributeValue("cn");
        if (certificateCN != null) {
            return matchDomainName(host, certificateCN);
        }
        return false;
    }

    private boolean verifyIpAddress(String ipAddress, X509Certificate cert) {
        // IP addresses are compared case-insensitively
        final List<String> ipAddresses = getSubjectAltNamesOfType(cert, 7);
        for (String ipAddressFromCertificate : ipAddresses) {
            // Plain text comparison, so differently written forms of the same IPv6 address do not
            // match.
            if (ipAddress.equalsIgnoreCase(ipAddressFromCertificate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Performs hostname verification of an X.509 certificate versus a given hostname.
     * IP addresses are checked against the certificate's IP address entries,
     * other names against its DNS names or, if there are none, its common name.
     *
     * @param name name to verify
     * @param cert certificate contain hostname info
     * @return true if name matches certificate, otherwise false.
     */
    public boolean verifyHost(String name, X509Certificate cert) {
        // A name that looks like an IP address is only checked against IP entries, never against
        // DNS names or the CN.
        if (isIpAddress(name)) {
            return verifyIpAddress(name, cert);
        }

        return verifyDnsNames(name, cert);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Only the leaf certificate at index 0 is checked. An unverified peer raises an
            // SSLException and gives false.
            return verifyHost(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
