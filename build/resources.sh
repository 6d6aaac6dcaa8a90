#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt2: unpacks the support-library AARs (their classes go to
# target/classes, the test-only ones to target/test-aar-classes), compiles src/main/res and each AAR's
# res/, links them against the framework with the ids of the given R.java kept stable, and writes the
# R classes of the AAR packages and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
fw=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
work=$target/aar
flat=$target/res-flat
gen=$target/generated-sources/aapt
mkdir -p "$work" "$flat" "$gen" "$target/classes" "$target/test-aar-classes" "$target/test-classes/com/android/tools"

extra=()
overlays=()
for a in "$aars"/*.aar; do
	n=$(basename "$a" .aar)
	d=$work/$n
	if [ ! -d "$d" ]; then
		mkdir -p "$d"
		unzip -q -o "$a" -d "$d"
	fi
	case $n in
		androidx.test*) dest=$target/test-aar-classes ;;
		*) dest=$target/classes ;;
	esac
	if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$dest" -x "META-INF/*" || [ $? = 11 ]; fi
	case $n in androidx.test*) continue ;; esac
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		[ -f "$flat/$n.zip" ] || aapt2 compile --dir "$d/res" -o "$flat/$n.zip"
		overlays+=(-R "$flat/$n.zip")
		extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
	fi
done

rm -f "$flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"

# One line per resource of the given R.java (styleable aside), so that aapt2 keeps its values.
# Some statements declare several constants, over several lines.
awk '/static final class/ { type = $5 }
	type != "styleable" {
		line = $0
		sub(/\/\/.*/, "", line)
		while (match(line, /[A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/)) {
			split(substr(line, RSTART, RLENGTH), p, / *= */)
			printf "com.welrevel.app:%s/%s = %s\n", type, p[1], p[2]
			line = substr(line, RSTART + RLENGTH)
		}
	}' "$base/src/main/java/com/welrevel/app/R.java" > "$target/stable-ids.txt"

rm -rf "$gen" && mkdir -p "$gen"
pkgs=$(IFS=:; echo "${extra[*]}")
aapt2 link -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
	--stable-ids "$target/stable-ids.txt" --java "$gen" --extra-packages "$pkgs" \
	"${overlays[@]}" -R "$flat/app.zip" -A "$base/src/main/assets" -o "$target/app.ap_"
# The given R.java stays the app's R.
rm -f "$gen/com/welrevel/app/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.welrevel.app
PROPS
