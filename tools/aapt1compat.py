#!/usr/bin/env python3
"""Makes aapt v1 (Debian) accept AAR resources written for aapt2, and mends the R.java it writes.
  package MANIFEST  prints the package of an AAR's manifest
  strip DIR         rewrites the unpacked AAR res under DIR in place
  patch DIR         puts android:lStar (0x01010647, API 31) back into the R.java files under DIR
"""
import os, re, sys

LSTAR = 0x01010647

def package(manifest):
    print(re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1))

def strip(top):
    for root, _, files in os.walk(top):
        if "/res/values" not in root:
            continue
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(root, f)
            s = open(p, encoding="utf-8").read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            t = re.sub(r'(<attr) format="[^"]*"( name="android:[^"]+"\s*/>)', r'\1\2', t)
            t = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"(\s*/>)', r'\1\2', t)
            t = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', t)
            if t != s:
                open(p, "w", encoding="utf-8").write(t)

def patch(top):
    for root, _, files in os.walk(top):
        for f in files:
            if f == "R.java":
                p = os.path.join(root, f)
                s = open(p, encoding="utf-8").read()
                t = patch_source(s)
                if t != s:
                    open(p, "w", encoding="utf-8").write(t)

def patch_source(s):
    m = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)(\};)', s)
    if not m or "ColorStateListItem_android_lStar" in s:
        return s
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
    names = {}
    for fm in re.finditer(r'public static( final)? int ColorStateListItem_(\w+)\s*=\s*(\d+);', s):
        names[fm.group(2)] = ids[int(fm.group(3))]
    names["android_lStar"] = LSTAR
    order = sorted(names.items(), key=lambda kv: kv[1])
    arr = ", ".join("0x%08x" % v for _, v in order)
    s = s[:m.start(2)] + arr + s[m.end(2):]
    s = re.sub(r'\s*public static( final)? int ColorStateListItem_\w+\s*=\s*\d+;', '', s)
    fields = "".join("\n        public static final int ColorStateListItem_%s = %d;" % (n, i) for i, (n, _) in enumerate(order))
    m = re.search(r'public static final int\[\] ColorStateListItem = \{[^}]*\};', s)
    return s[:m.end()] + fields + s[m.end():]

if __name__ == "__main__":
    {"package": package, "strip": strip, "patch": patch}[sys.argv[1]](sys.argv[2])
