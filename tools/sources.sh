#!/usr/bin/env bash
# Copies src/main/java into BUILD_DIR/src-main, less the files named in build-excludes.txt
# (one path a line, relative to src/main/java; '#' starts a comment). The copy is what Maven compiles.
# usage: sources.sh BASEDIR BUILD_DIR
set -euo pipefail
basedir=$1 out=$2/src-main
rm -rf "$out"; mkdir -p "$out"
cp -r "$basedir/src/main/java/." "$out/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$basedir/build-excludes.txt" | while read -r f; do
  rm -f "$out/$f"
done
