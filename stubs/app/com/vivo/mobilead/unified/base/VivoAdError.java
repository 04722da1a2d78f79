// Stand-in for the Vivo ad SDK (not served here): only the members this app calls.
package com.vivo.mobilead.unified.base;

public class VivoAdError {
}
