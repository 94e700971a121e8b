/*
 * Checks an OpenID Connect ID token against a list of JWKs and an access token. verifySignedToken
 * runs three steps in order: findMatchingJwk reads the token header without verifying it to find
 * the key with the same kid, parseRsaJwt builds an RSA public key from that key's n and e and
 * verifies the token with jjwt, and verifyAtHash compares the at_hash claim with a hash of the
 * access token. Each step logs and returns null or false on failure instead of throwing, so the
 * caller only gets a boolean.
 */
package jp.co.obvotra.money.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.List;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwt;
import io.jsonwebtoken.Jwts;

import jp.co.obvotra.money.api_new.response.data.key.KeyAuthOidcV1Jwk;

public class JwtVerifier {

  public static boolean verifySignedToken(List<KeyAuthOidcV1Jwk> keyAuthOidcV1Jwks, String accessToken, String idToken){
      KeyAuthOidcV1Jwk jwk = findMatchingJwk(idToken, keyAuthOidcV1Jwks);
      if(jwk != null){
          // A null result means the signature check or parsing failed, including rejection of an
          // expired token by jjwt.
          Jws<Claims> claims = parseRsaJwt(idToken, jwk.getN(), jwk.getE());
          if(claims != null){
              return verifyAtHash(claims, accessToken);
          }
      }
      return false;
  }

  public static boolean verifyAtHash(Jws<Claims> jwtPublic, String accessToken){
      // The claims must include at_hash; if it is absent, the token is rejected.
      Object atHashClaim = jwtPublic.getBody().get("at_hash");
      if(atHashClaim == null){
          AppLog.logError("verifyJwkKeys","error");
          return false;
      }
      String atHash = atHashClaim.toString();

      try {
          // at_hash is the left half of the access token's SHA-256 digest, base64url-encoded. That
          // is 16 of the 32 bytes, which encode to 22 characters without padding.
          MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
          byte[] hashBytes = messageDigest.digest(accessToken.getBytes(StandardCharsets.UTF_8));
          byte[] shortenedHash = Arrays.copyOf(hashBytes, 16);
      
          // Base64-encode the shortened hash
          String base64EncodedHash = android.util.Base64.encodeToString(shortenedHash, android.util.Base64.NO_PADDING);
    
          // Without NO_WRAP, Android's encoder ends the output with a newline, which trim removes.
          // Replacing '/' and '+' turns standard Base64 into the URL-safe alphabet used by the
          // claim.
          String at_Hash = base64EncodedHash.trim().replace("/", "_").replace("+", "-");
          if(atHash.equals(at_Hash)){
              AppLog.logError("verifyJwkKeys","success");
              return true;
          }
      } catch (NoSuchAlgorithmException e) {
          AppLog.logError("verifyJwkKeys","error: " + e.getMessage());
      }
      AppLog.logError("verifyJwkKeys","error");
      return false;
  }

  public static Jws<Claims> parseRsaJwt(String idToken, String n, String e){
      Jws<Claims> jwtPublic = null;
      try{
          // JWK n and e are base64url strings. The signum 1 below makes the decoded bytes read as
          // unsigned big-endian, so a leading high bit does not produce a negative modulus.
          byte[] modulusByte = android.util.Base64.decode(n, android.util.Base64.URL_SAFE);
          byte[] publicExpoByte = android.util.Base64.decode(e, android.util.Base64.URL_SAFE);

          BigInteger modulus = new BigInteger(1, modulusByte);
          BigInteger exponentBig = new BigInteger(1, publicExpoByte);
          RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, exponentBig);
          KeyFactory keyFactory = KeyFactory.getInstance("RSA");
          PublicKey keyCheck = keyFactory.generatePublic(spec);
          // Throws on a bad signature, a malformed token or an expired exp. The catch below turns
          // all of these into a null return.
          jwtPublic = Jwts.parserBuilder().setSigningKey(keyCheck)
                  .build().parseClaimsJws(idToken);
      }catch(Exception ex){
            AppLog.logError("verifyIdToken","error: " + ex.getMessage());
      }
      return jwtPublic;
  }

  public static KeyAuthOidcV1Jwk findMatchingJwk(String idToken, List<KeyAuthOidcV1Jwk> keyAuthOidcV1Jwks){
      try{
          String[] splitSources = idToken.split("\\.");
          // Keeps only "header.payload." so the token can be parsed without a key, just to read
          // the kid header. A token with fewer than two dots throws here and is caught.
          String idTokenDiscard = splitSources[0]+"."+splitSources[1]+".";
          Jwt<?, ?> jwtUnsigned = Jwts.parserBuilder().build().parse(idTokenDiscard);
          for(KeyAuthOidcV1Jwk keyAuthOidcV1Jwk : keyAuthOidcV1Jwks){
            // A header without kid makes get return null, and toString then throws. That is caught
            // below and ends in null.
            if(keyAuthOidcV1Jwk.getKid().equals(jwtUnsigned.getHeader().get("kid").toString())){
                return keyAuthOidcV1Jwk;
            }
          }
      }
      catch (Exception e){
          AppLog.logError("verifyJwkKeys","error: " + e.getMessage());
      }
      // Reached when no key matches or parsing failed.
      AppLog.logError("verifyJwkKeys","error");
      return null;
  }
}
