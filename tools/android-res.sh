#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs Maven resolved, makes R with Debian's aapt and copies the
# sources that are in the build into target/main-src. Argument 1: the pom's list of excluded source files.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${2:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r" "$T/main-src" "$T/android"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android" "$T/main-src"

# sources in the build: src/main/java and stubs/app, less the excluded files
cp -r src/main/java/. "$T/main-src/"
[ -d stubs/app ] && cp -r stubs/app/. "$T/main-src/"
for f in ${1:-}; do rm -f "$T/main-src/$f"; done

main=$(tr ':' '\n' < "$T/aar-main.classpath" | grep -v '^$' || true)
tst=$(tr ':' '\n' < "$T/aar-test.classpath" | grep -v '^$' || true)
n=0; resdirs=(); pkgs=()
unpack() { # aar, class output dir; sets d
  local aar=$1 out=$2 j
  n=$((n+1)); d=$T/aar/$(printf %03d $n)-$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' > /dev/null 2>&1
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*' > /dev/null 2>&1; done
  return 0
}
for a in $main; do
  unpack "$a" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resdirs+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(python3 tools/aapt1compat.py package "$d/AndroidManifest.xml")
    if grep -rqs "${p//.//}/R\\$" "$T/classes" || grep -rqs "import $p.R" src/main/java; then pkgs+=("$p"); fi
  fi
done
for a in $tst; do
  echo "$main" | grep -qxF "$a" || unpack "$a" "$T/test-classes"
done
python3 tools/aapt1compat.py strip "$T/aar"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.teltavio.kgxhd$' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${resdirs[@]}" -A src/main/assets ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -F "$T/android/resources.ap_" 2>&1 | { grep -v ANDROID_AAPT_IGNORE || true; }
python3 tools/aapt1compat.py patch "$T/generated-sources/r"
