// Stand-in for the Vivo ad SDK (not served here): only the members this app calls.
package com.vivo.mobilead.model;

public class VLocation {
}
