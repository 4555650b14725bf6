#!/usr/bin/env bash
# Android resources + AARs for a plain-Maven build (no Gradle, no Android SDK).
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin (initialize)
# wrote the ordered lists of resolved AAR files target/android/aars-{main,all}.txt.
#  1. unzips each AAR once into target/android/aar/<id>/ (classes.jar, libs/, res/, assets/,
#     AndroidManifest.xml) and rewrites the aapt2-only syntax of its res for aapt v1;
#     main-scope AAR classes are unzipped into target/classes, test-only AAR classes
#     (androidx.test:monitor, ...) into target/test-classes;
#  2. links with Debian's aapt (v1) against the API-29 framework-res.apk: the app's res first
#     (wins), then each main AAR's res as an overlay, in dependency order; writes R.java for the
#     app package, for every AAR's package and for EXTRA_PACKAGES, and the resource apk
#     target/android/resources.ap_ (with src/main/assets);
#  3. writes com/android/tools/test_config.properties (Robolectric's build-system API).
# With ANDROID_API_STUB=true it also links against a small "android" package holding the
# framework attrs newer than API 29 (android:lStar, ...), with their real ids taken from
# android-all's android.R$attr (ANDROID_ALL_JAR): this lets androidx.core >= 1.7 link.
# usage: android-res.sh BASEDIR BUILD_DIR APP_PACKAGE [EXTRA_PACKAGES as a:b:c]
set -euo pipefail
shopt -s inherit_errexit
basedir=$1 build=$2 pkg=$3 extra=${4:-}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
out=$build/android gen=$build/generated-sources/r
mkdir -p "$out/aar" "$build/classes" "$build/test-classes/com/android/tools"

aars() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }   # build-classpath output -> one path a line
uz() { # unzip -o, quiet about patterns that match nothing (exit code 11)
  local rc=0; unzip -qo "$@" 2>"$out/unzip.err" || rc=$?
  grep -v -e '^caution: ' -e '^ *$' "$out/unzip.err" >&2 || true
  [ $rc -eq 0 ] || [ $rc -eq 11 ]
}

aapt1_compat() { # rewrite, in place, what aapt v1 rejects in res written for aapt2
  [ -d "$1" ] || return 0
  # qualifiers above API 29 (values-v31, ...) may name framework resources framework-res.apk lacks
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
       -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0777 -pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;                  # <id name="x"/>
    s{<attr\s+[^>]*?name="(android:[^"]+)"[^>]*?/>}{<attr name="$1"/>}g;           # android: attr given a format
    s{<attr\s+[^>]*?name="(android:[^"]+)"[^>/]*>.*?</attr>}{<attr name="$1"/>}gs; # ... or enum/flag values
    s{<dimen\s+name="([^"]+)">\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
  '
  # <macro> (aapt2 only, material >= 1.7): inline the @macro/x references, drop the definitions
  find "$1" -name '*.xml' -print0 | xargs -0 -r perl -0777 -e '
    my (%m, %src);
    for my $f (@ARGV) { open my $h, "<", $f or die; local $/; $src{$f} = <$h>;
      while ($src{$f} =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs) { $m{$1} = $2 } }
    exit 0 unless %m;
    for my $f (@ARGV) { my $s = $src{$f};
      $s =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}gs;
      for (1..5) { $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge }
      next if $s eq $src{$f}; open my $h, ">", $f or die; print $h $s; close $h }'
  # aapt v1 wants an id created (@+id) before any @id use in the same file; aapt2 does not
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

unpack() { # AAR file -> its directory (unzipped and rewritten once per AAR file)
  local aar=$1 d
  d=$out/aar/$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-6)
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    uz "$aar" classes.jar 'libs/*' 'res/*' 'assets/*' AndroidManifest.xml -d "$d"
    aapt1_compat "$d/res"
    touch "$d/.done"
  fi
  echo "$d"
}

classes_into() { # unzip an unpacked AAR's jars into a class directory
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    uz "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
       'META-INF/versions/*' module-info.class
  done
}

declare -A main=()
res=() pkgs=()
while read -r aar; do
  main[$aar]=1
  d=$(unpack "$aar")
  classes_into "$d" "$build/classes"
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
    [ -n "$p" ] && [ "$p" != "$pkg" ] && pkgs+=("$p")
  fi
done < <(aars "$out/aars-main.txt")

while read -r aar; do                 # test-only AARs: classes only
  [ -n "${main[$aar]:-}" ] || classes_into "$(unpack "$aar")" "$build/test-classes"
done < <(aars "$out/aars-all.txt")

[ -n "$extra" ] && IFS=: read -ra more <<< "$extra" && pkgs+=("${more[@]}")
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | sed '/^$/d' | sort -u | paste -sd: -)

includes=(-I "$fw")
if [ "${ANDROID_API_STUB:-false}" = true ]; then
  stub=$out/api-stub
  if [ ! -f "$stub/attrs.apk" ] || [ "$ANDROID_ALL_JAR" -nt "$stub/attrs.apk" ]; then
    rm -rf "$stub"; mkdir -p "$stub/res/values" "$stub/cls"
    unzip -qo "$ANDROID_ALL_JAR" 'android/R$attr.class' -d "$stub/cls"
    javap -constants -cp "$stub/cls" 'android.R$attr' \
      | sed -n 's/.* int \([A-Za-z0-9_]*\) = \([0-9]*\);$/\1 \2/p' | LC_ALL=C sort > "$stub/new.txt"
    aapt dump resources "$fw" 2>/dev/null | sed -n 's#.*spec resource 0x\([0-9a-f]*\) android:attr/\([A-Za-z0-9_]*\):.*#\2 \1#p' \
      | LC_ALL=C sort > "$stub/old.txt"
    max=$(( 16#$(cut -d' ' -f2 "$stub/old.txt" | sort | tail -1) ))
    { echo '<resources>'
      LC_ALL=C join -v1 "$stub/new.txt" "$stub/old.txt" | while read -r n id; do
        [ "$id" -gt "$max" ] && printf '  <attr name="%s"/><public type="attr" name="%s" id="0x%08x"/>\n' "$n" "$n" "$id"
      done; echo '</resources>'; } > "$stub/res/values/attrs.xml"
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$stub/AndroidManifest.xml"
    aapt package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -F "$stub/attrs.apk"
  fi
  includes+=(-I "$stub/attrs.apk")
fi

# the manifest as AGP would hand it on: package="" from the namespace, ${applicationId} filled in
man=$out/AndroidManifest.xml
PKG=$pkg perl -0777 -pe 's/\$\{applicationId\}/$ENV{PKG}/g;
  s/<manifest\b(?![^>]*\spackage=)/<manifest package="$ENV{PKG}"/' "$basedir/src/main/AndroidManifest.xml" > "$man"

# the app's own res was written for aapt2 too: link a rewritten copy
rm -rf "$out/app-res"; cp -r "$basedir/src/main/res" "$out/app-res"; aapt1_compat "$out/app-res"
assets=()
[ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")

rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$man" -S "$out/app-res" "${res[@]}" "${assets[@]}" \
  "${includes[@]}" ${extra_pkgs:+--extra-packages "$extra_pkgs"} \
  -J "$gen" -F "$out/resources.ap_" 2> >(grep -v '^ResourceType W' >&2)   # the stub makes aapt chatty
# one full R.java per package (~2 MB each, mostly javadoc): drop the comments, javac/kapt run 5x faster
find "$gen" -name R.java -print0 | xargs -0 -r perl -0777 -pi -e 's{/\*\*.*?\*/\s*}{}gs'

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$man
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
