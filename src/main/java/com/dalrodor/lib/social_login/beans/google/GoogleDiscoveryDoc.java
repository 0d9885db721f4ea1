/*
 * Parses a JSON discovery document into endpoint strings and lists of supported values. The
 * constructor reads six string fields, then copies seven JSON arrays into lists, turning each
 * element into a string by concatenating it with an empty string. Any JSONException is caught and
 * logged, so a malformed document or a missing key yields a partly filled object rather than an
 * error. Getters return the stored lists themselves, and setters replace fields without checks.
 */
package com.dalrodor.lib.social_login.beans.google;

import com.dalrodor.library.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleDiscoveryDoc extends GoogleBaseResponse {

    private String issuer;
    private String authorizationEndpoint;
    private String tokenEndpoint;
    private String userinfoEndpoint;
    private String revocationEndpoint;
    private String jwksUri;
    /**
     * Each list starts empty, so its getter returns an empty list rather than null when parsing
     * stops before that array, unless a setter has stored null.
     */
    private List<String> responseTypesSupported = new ArrayList<>();
    private List<String> subjectTypesSupported = new ArrayList<>();
    private List<String> idTokenSigningAlgValuesSupported = new ArrayList<>();
    private List<String> scopesSupported = new ArrayList<>();
    private List<String> tokenEndpointAuthMethodsSupported = new ArrayList<>();
    private List<String> claimsSupported = new ArrayList<>();
    private List<String> codeChallengeMethodsSupported = new ArrayList<>();


    /**
     * getString and getJSONArray throw on a missing key, which ends parsing at that point. For
     * example, if scopes_supported is absent, the three lists read earlier are filled while
     * scopesSupported and the three lists after it stay empty. Invalid JSON leaves every string
     * null and every list empty.
     */
    public GoogleDiscoveryDoc(String rawData) {
        try {
            JSONObject obj = new JSONObject(rawData);
            // All string fields are read before any array, so a missing array key still leaves
            // every one of them set.
            issuer = obj.getString("issuer");
            authorizationEndpoint = obj.getString("authorization_endpoint");
            tokenEndpoint = obj.getString("token_endpoint");
            userinfoEndpoint = obj.getString("userinfo_endpoint");
            revocationEndpoint = obj.getString("revocation_endpoint");
            jwksUri = obj.getString("jwks_uri");
            revocationEndpoint = obj.getString("revocation_endpoint");

            JSONArray responseTypes = obj.getJSONArray("response_types_supported");
            for (int i = 0; i < responseTypes.length(); i++) {
                // Concatenating with an empty string turns any element into its string form, so a
                // number 5 becomes "5" and a JSON null becomes "null".
                responseTypesSupported.add(responseTypes.get(i) + "");
            }
            JSONArray subjectTypes = obj.getJSONArray("subject_types_supported");
            for (int i = 0; i < subjectTypes.length(); i++) {
                subjectTypesSupported.add(subjectTypes.get(i) + "");
            }
            JSONArray idTokenSigningAlgValues = obj.getJSONArray("id_token_signing_alg_values_supported");
            for (int i = 0; i < idTokenSigningAlgValues.length(); i++) {
                idTokenSigningAlgValuesSupported.add(idTokenSigningAlgValues.get(i) + "");
            }
            JSONArray scopes = obj.getJSONArray("scopes_supported");
            for (int i = 0; i < scopes.length(); i++) {
                scopesSupported.add(scopes.get(i) + "");
            }
            JSONArray tokenEndpointAuthMethods = obj.getJSONArray("token_endpoint_auth_methods_supported");
            for (int i = 0; i < tokenEndpointAuthMethods.length(); i++) {
                tokenEndpointAuthMethodsSupported.add(tokenEndpointAuthMethods.get(i) + "");
            }
            JSONArray claims = obj.getJSONArray("claims_supported");
            for (int i = 0; i < claims.length(); i++) {
                claimsSupported.add(claims.get(i) + "");
            }
            JSONArray codeChallenge = obj.getJSONArray("code_challenge_methods_supported");
            for (int i = 0; i < codeChallenge.length(); i++) {
                codeChallengeMethodsSupported.add(codeChallenge.get(i) + "");
            }

        } catch (JSONException e) {
            // Only JSONException is caught. After logging, the constructor returns normally, so a
            // caller can tell a full parse from a partial one only by checking the fields.
            LogUtils.TGIE(e.toString());
        }
    }

    public String getAuthorizationEndpoint() {
        return authorizationEndpoint;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<String> getClaimsSupported() {
        return claimsSupported;
    }

    public List<String> getCodeChallengeMethodsSupported() {
        return codeChallengeMethodsSupported;
    }

    public List<String> getIdTokenSigningAlgValuesSupported() {
        return idTokenSigningAlgValuesSupported;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getJwksUri() {
        return jwksUri;
    }

    public List<String> getResponseTypesSupported() {
        return responseTypesSupported;
    }

    public String getRevocationEndpoint() {
        return revocationEndpoint;
    }

    public List<String> getScopesSupported() {
        return scopesSupported;
    }

    public List<String> getSubjectTypesSupported() {
        return subjectTypesSupported;
    }

    public String getTokenEndpoint() {
        return tokenEndpoint;
    }

    public List<String> getTokenEndpointAuthMethodsSupported() {
        return tokenEndpointAuthMethodsSupported;
    }

    public String getUserinfoEndpoint() {
        return userinfoEndpoint;
    }

    public void setAuthorizationEndpoint(String authorizationEndpoint) {
        this.authorizationEndpoint = authorizationEndpoint;
    }

    /**
     * Replaces the list reference outright; passing null makes getClaimsSupported return null.
     */
    public void setClaimsSupported(List<String> claimsSupported) {
        this.claimsSupported = claimsSupported;
    }

    public void setCodeChallengeMethodsSupported(List<String> codeChallengeMethodsSupported) {
        this.codeChallengeMethodsSupported = codeChallengeMethodsSupported;
    }

    public void setIdTokenSigningAlgValuesSupported(List<String> idTokenSigningAlgValuesSupported) {
        this.idTokenSigningAlgValuesSupported = idTokenSigningAlgValuesSupported;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setJwksUri(String jwksUri) {
        this.jwksUri = jwksUri;
    }

    public void setResponseTypesSupported(List<String> responseTypesSupported) {
        this.responseTypesSupported = responseTypesSupported;
    }

    public void setRevocationEndpoint(String revocationEndpoint) {
        this.revocationEndpoint = revocationEndpoint;
    }

    public void setScopesSupported(List<String> scopesSupported) {
        this.scopesSupported = scopesSupported;
    }

    public void setSubjectTypesSupported(List<String> subjectTypesSupported) {
        this.subjectTypesSupported = subjectTypesSupported;
    }

    public void setTokenEndpoint(String tokenEndpoint) {
        this.tokenEndpoint = tokenEndpoint;
    }

    public void setTokenEndpointAuthMethodsSupported(List<String> tokenEndpointAuthMethodsSupported) {
        this.tokenEndpointAuthMethodsSupported = tokenEndpointAuthMethodsSupported;
    }

    public void setUserinfoEndpoint(String userinfoEndpoint) {
        this.userinfoEndpoint = userinfoEndpoint;
    }

}
