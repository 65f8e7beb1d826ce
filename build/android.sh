#!/bin/bash
# Android part of the Maven build (run by maven-antrun in generate-sources):
#  1. unpacks the AARs (target/aar/main, target/aar/test) and puts their classes on the class paths;
#  2. stages the AARs' res/ for Debian's aapt 1 and runs it over src/main/res and them, giving the library
#     R classes and the resource apk that Robolectric reads (com/android/tools/test_config.properties);
#  3. checks that aapt's ids equal the committed R.java files, which are the ones compiled.
# usage: android.sh <target dir> <generated R dir>
set -euo pipefail
T=$(cd "$1" && pwd); GEN=$2
ROOT=$(pwd)
X=$T/aar-x; RES=$T/aar-res
# another set of AARs than last time (a version changed): unpack all again, leaving no stale classes
list=$(ls "$T"/aar/main "$T"/aar/test 2>/dev/null | sort | md5sum)
if [ -e "$X/.list" ] && [ "$(cat "$X/.list")" != "$list" ]; then
  rm -rf "$X" "$T/classes" "$T/test-classes"
fi
mkdir -p "$T/classes" "$T/test-classes" "$X"
echo "$list" > "$X/.list"

# 1. unpack each AAR once (a stamp per AAR)
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  for aar in "$T"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar); d=$X/$n
    [ $kind = test ] && [ -e "$T/aar/main/$n.aar" ] && continue   # already on the main class path
    if [ ! -e "$d/.stamp-$kind" ] || [ ! -e "$dest/.aar-$n" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*' || true
      done
      touch "$d/.stamp-$kind" "$dest/.aar-$n"
    fi
  done
done

# 2. stage the main AARs' res for aapt 1
rm -rf "$RES"; mkdir -p "$RES"
resargs=(); pkgs=()
for aar in "$T"/aar/main/*.aar; do
  n=$(basename "$aar" .aar); d=$X/$n
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -size +60c | head -1)" ]; then
    cp -r "$d/res" "$RES/$n"
    resargs+=(-S "$RES/$n")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
find "$RES" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i \
  -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
  -e '/<attr name="android:lStar"\s*\/>/d'
pkgs+=(com.lemon.vine com.lemon.chart)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.lemon.town$' | paste -sd:)

mkdir -p "$ROOT/src/main/assets"
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$ROOT/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$ROOT/src/main/res" "${resargs[@]}" \
  -A "$ROOT/src/main/assets" \
  --min-sdk-version 24 --target-sdk-version 35 \
  -J "$GEN" --extra-packages "$extra" \
  -F "$T/resources.ap_"

# 3. the committed R classes must agree with aapt, then they replace aapt's copies
python3 - "$ROOT/src/main/java" "$GEN" <<'PY'
import os, re, sys
java, gen = sys.argv[1], sys.argv[2]
FIELD = re.compile(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+)\s*;')
CLASS = re.compile(r'class\s+(\w+)\s*\{')
def fields(path):
    out, typ = {}, None
    for line in open(path, encoding='utf-8'):
        m = CLASS.search(line)
        if m and m.group(1) != 'R': typ = m.group(1)
        m = FIELD.search(line)
        if m and typ: out[(typ, m.group(1))] = int(m.group(2), 0)
    return out
bad = []
for root, _, files in os.walk(java):
    if 'R.java' not in files: continue
    rel = os.path.relpath(os.path.join(root, 'R.java'), java)
    mine, theirs = os.path.join(root, 'R.java'), os.path.join(gen, rel)
    if not os.path.exists(theirs):
        bad.append(f'{rel}: aapt made no such R'); continue
    got = fields(theirs)
    for k, v in fields(mine).items():
        if got.get(k) != v:
            bad.append(f'{rel} {k[0]}.{k[1]}: committed {v:#x}, aapt {got.get(k, 0):#x}')
    os.remove(theirs)
if bad:
    sys.exit('committed R ids differ from aapt:\n  ' + '\n  '.join(bad))
# put android:lStar (0x01010647) back into ColorStateListItem, where it was stripped for aapt 1
for root, _, files in os.walk(gen):
    for f in files:
        p = os.path.join(root, f); s = open(p, encoding='utf-8').read()
        m = re.search(r'(public static final int\[\] ColorStateListItem\s*=\s*\{)([^}]*)\}', s)
        if not m or '0x01010647' in m.group(2): continue
        vals = [v.strip() for v in m.group(2).split(',') if v.strip()]
        ints = sorted([int(v, 0) for v in vals] + [0x01010647])
        idx = ints.index(0x01010647)
        s = s[:m.start(2)] + ', '.join(f'0x{v:08x}' for v in ints) + s[m.end(2):]
        def renum(mm):
            i = int(mm.group(2)); return f'{mm.group(1)}{i + 1 if i >= idx else i};'
        s = re.sub(r'(public static (?:final )?int ColorStateListItem_\w+\s*=\s*)(\d+);', renum, s)
        s = s.replace('public static final int[] ColorStateListItem',
                      f'public static final int ColorStateListItem_android_lStar = {idx};\n    public static final int[] ColorStateListItem', 1) \
            if 'ColorStateListItem_android_lStar' not in s else s
        open(p, 'w', encoding='utf-8').write(s)
PY

# 4. Robolectric's view of the app
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.lemon.town
PROPS
